/*
 * Stand-in for the SICAP framework (not the maker's code): the guidance shown when the update
 * check can't reach the court's server. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import javax.swing.JOptionPane;

public class OrientacaoPopUp {

	public static void exibirOrientacao() {
		JOptionPane.showMessageDialog(null, "Não foi possível verificar se existe uma nova versão do Analisador.\n"
				+ "Verifique sua conexão com a internet e tente novamente em alguns minutos.\n"
				+ "Se o problema persistir, entre em contato com o TCE.", "Atualização", JOptionPane.WARNING_MESSAGE);
	}
}
