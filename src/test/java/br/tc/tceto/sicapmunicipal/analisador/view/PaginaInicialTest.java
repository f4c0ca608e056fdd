/*
 * Checks that page 1 shows the server's news, and a fixed offline text when the server is stopped.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P1InicialController;

class PaginaInicialTest extends PaginasTeste {

	/** J2: page 1 shows the server's news, or the offline text when the server is down. */
	@Test
	void noticiasDoServidorOuTextoSemConexao() throws Exception {
		assertTrue(texto().contains("Notícias do SICAP"));
		pararServidor();
		try {
			assertTrue(texto().contains("Não foi possivel obter informações do servidor, verifique sua conexão com a internet!"));
		} finally {
			// Restarting in finally keeps a failed check from leaving the later tests without a
			// server.
			reiniciarServidor();
		}
	}

	private static String texto() throws Exception {
		// A new page is built on each call, so the second read happens with the server stopped;
		// procurar finds its text pane.
		JTextPane texto = Dialogos.procurar(naTela(() -> new P1InicialController(null)), JTextPane.class);
		// The whole document's text, from offset 0 to its length.
		return texto.getDocument().getText(0, texto.getDocument().getLength());
	}
}
