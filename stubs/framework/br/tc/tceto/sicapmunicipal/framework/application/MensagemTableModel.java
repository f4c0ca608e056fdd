/*
 * Stand-in for the SICAP framework (not the maker's code): the table of page 3, three read-only
 * columns: the type (ERRO, AVISO or INFO, which ColorCellRenderer colours), the file and the
 * message. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import javax.swing.table.DefaultTableModel;

public class MensagemTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public MensagemTableModel() {
		super(new String[] { "Tipo", "Arquivo", "Mensagem" }, 0);
	}

	public void addMensagem(Mensagem mensagem) {
		addRow(new Object[] { mensagem.getNomeTipo(), mensagem.getArquivo(), mensagem.getTexto() });
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
