/*
 * Drives page 2's key field through the shared helpers: validar builds the page on the Swing
 * thread, types a key and clicks Validar. Each test then reads the page's fields, the messages
 * captured by Dialogos and the remessa saved as XML. Remessa.modoAplicacaoTeste is a static flag
 * shared by every test, and PaginasTeste turns it off before each one.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P2BuscaXmlController;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;

/** Page 2's key: J5 and J7. */
class ChaveTest extends PaginasTeste {

	/** J5: a key the server issued fills the page and is written to xml/remessa.xml. */
	@Test
	void chaveDoServidorPreencheAPagina() throws Exception {
		// validar runs onLoad before typing, so the key is checked on a page in the state the
		// wizard leaves it.
		P2BuscaXmlController pagina = validar(CHAVE_BIMESTRE_2);
		assertEquals("Prefeitura Municipal de Exemplo", pagina.textFieldUnidadeGestora.getText());
		assertEquals("Maria Aparecida Nogueira", pagina.textFieldGestor.getText());
		assertEquals("2025", pagina.labelExercicio.getText());
		assertEquals("2 - Fevereiro", pagina.labelRemessa.getText());
		// A new Remessa read back with lerXML shows what validation wrote to disk, not what the
		// page holds in memory.
		Remessa remessa = new Remessa().lerXML();
		assertEquals(PREFEITURA, remessa.getIdUnidadeGestora());
		assertEquals(2, remessa.getBimestre());
		// A key from the server leaves the static test-mode flag off; chaveDeTesteDaPasta checks
		// the opposite.
		assertFalse(Remessa.modoAplicacaoTeste);
	}

	/** J5: each key the page refuses, with the code's message. */
	@Test
	void chavesRecusadas() throws Exception {
		Map<String, String> casos = Map.of(
				"", "Para usar o sistema, primeiro digite uma chave valida",
				"chavequenaoexiste00", "Chave de autorização informada é inválida.",
				"zutemmyin1yx2dwv880s", "Essa versão do Analisador é apenas para exercícios a partir de 2025.",
				"5ztdn67vgric99b126a7", "A remessa já foi assinada pelo gestor",
				"e0901gez4pn8f53rv3ma", "Não é possível validar esta chave enquanto não tiver sido processado",
				"y72lu57ectyep4wrbw23", "Chave de autorização informada já foi utilizada.",
				"01234567000282-2025-4", "Uma chave de teste deve ter antes uma chave real gerada no sistema.");
		// Map.of gives no fixed order, so each case stands alone: the dialog log is cleared first
		// and a new page is built for each key.
		for (Map.Entry<String, String> caso : casos.entrySet()) {
			Dialogos.limpar();
			P2BuscaXmlController pagina = validar(caso.getKey());
			// Without the clearing above, a message left by an earlier key could satisfy this
			// check; the failure text lists every captured message.
			assertTrue(Dialogos.disse(caso.getValue()), caso.getKey() + ": " + Dialogos.mensagens());
			assertEquals("", pagina.textFieldUnidadeGestora.getText(), caso.getKey());
		}
	}

	/** J7: Ctrl+Shift+C puts the test key of the chosen folder in the field; validated, the run is in test mode. */
	@Test
	void chaveDeTesteDaPasta() throws Exception {
		// The empty key only gets a loaded page; it is refused, and the shortcut then reads the
		// folder from the static localArquivos field.
		P2BuscaXmlController pagina = validar("");
		P2BuscaXmlController.localArquivos = amostra("prefeitura-2025-2").getPath();
		atalho(pagina.textFieldChave);
		// The key is PREFEITURA followed by -2025-2, which reads 01234567000101-2025-2.
		assertEquals(PREFEITURA + "-2025-2", pagina.textFieldChave.getText());
		clicar(pagina.buttonValidaChave);
		assertTrue(Remessa.modoAplicacaoTeste);
		assertEquals("Prefeitura Municipal de Exemplo", pagina.textFieldUnidadeGestora.getText());
	}
}
