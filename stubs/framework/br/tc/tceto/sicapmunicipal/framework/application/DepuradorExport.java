/*
 * Stand-in for the SICAP framework (not the maker's code): writes what a remessa holds in the
 * local database to xml/<exercicio>/<bimestre>/<idUnidadeGestora>/depurador.csv, for whoever
 * debugs an analysis. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.model.Orcamento;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JProgressBar;

import jakarta.persistence.EntityManager;

public class DepuradorExport {

	public static void exportar(InfoRemessa remessa, JProgressBar progressBar) throws IOException {
		if (remessa == null) {
			return;
		}
		EntityManager em = SicapFactory.em();
		File pasta = new File("xml/" + remessa.getExercicio() + "/" + remessa.getBimestre() + "/" + remessa.getIdUnidadeGestora());
		pasta.mkdirs();
		try (PrintWriter saida = new PrintWriter(new File(pasta, "depurador.csv"), StandardCharsets.UTF_8)) {
			saida.println("registro;conta;natureza;valor");
			for (Orcamento o : em.createQuery("SELECT o FROM Orcamento o WHERE o.remessa = :remessa", Orcamento.class)
					.setParameter("remessa", remessa).getResultList()) {
				saida.println("Orcamento;" + o.getContaOrcamentaria() + ";;" + o.getValor());
			}
			for (MovimentoContabil m : em.createQuery("SELECT m FROM MovimentoContabil m WHERE m.remessa = :remessa", MovimentoContabil.class)
					.setParameter("remessa", remessa).getResultList()) {
				saida.println("MovimentoContabil;" + m.getContaContabil() + ";" + m.getNatureza() + ";" + m.getValor());
			}
		}
		if (progressBar != null) {
			progressBar.setValue(progressBar.getMaximum());
		}
	}
}
