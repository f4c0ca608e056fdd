/*
 * Home panel that fetches news HTML from the server during construction and shows it in a
 * read-only pane, or shows a fixed welcome and connection warning when the fetch returns null.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class P1InicialView extends JPanel {

	private static final long serialVersionUID = 2733603116366853491L;

	public P1InicialView() {

		JTextPane txtpnNoticias = new JTextPane();
		txtpnNoticias.setEditable(false);
		// The content type is set before setText so the text is rendered as HTML markup.
		txtpnNoticias.setContentType("text/html");

		String html = Atualizador.obterHtmlNoticias();

		// Null means the request failed with an I/O error or interruption; an HTTP error status
		// still returns its body and is shown as is.
		if (html == null) {
			txtpnNoticias.setText("<html>" + "Bem vindo ao Analisador SICAP Contábil Municipal - Versão 2025 - Módulo Envio."
					+ "<br/><br/><br/><br/> <strong> Não foi possivel obter informações do servidor, verifique sua conexão com a internet! </strong></html>");
		} else {
			txtpnNoticias.setText(html);
		}
        
	
		// The pane fills the panel with fixed margins of 24 and 22 horizontally and 18 and 23
		// vertically, preferring 591 by 413 and growing without limit.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
					.addGap(24)
					.addComponent(txtpnNoticias, GroupLayout.DEFAULT_SIZE, 591, Short.MAX_VALUE)
					.addGap(22))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(18)
					.addComponent(txtpnNoticias, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
					.addGap(23))
		);
		setLayout(groupLayout);
	}
}
