/*
 * Covers the send page: sending a freshly analysed remessa to the server, refusals when the key
 * can't send or the run is in test mode, and the PDF receipt. What actually arrived is read from
 * the server's store of received files under recebidas. The send page reads the remessa left by
 * the earlier pages, so each test first validates or analyses before opening it.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P4RreoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P7EnvioController;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

/** Page 7: J18 and J19. */
class EnvioTest extends PaginasTeste {

	/** J18: the analysed files, remessa.xml and the declarations go to the server, which gives them back to the next analysis. */
	@Test
	void enviaARemessaAnalisada() throws Exception {
		Remessa.zerarArquivos();
		analisar(CHAVE_BIMESTRE_2, amostra("prefeitura-2025-2"));
		P4RreoController declaracao = naTela(P4RreoController::new);
		naTela(declaracao::onLoad);
		declaracao.formattedTextFieldData.setText("10/03/2025");
		// Making the RREO declaration creates publicacaorreo.xml, which must then be in the sent
		// zip.
		assertEquals(Validation.APPROVED, naTela(declaracao::next));

		P7EnvioController pagina = naTela(P7EnvioController::new);
		clicar(pagina.btnEnviarRemessa);
		// The receipt button shows only after a successful send; the failure text lists the
		// dialogs if it didn't.
		assertTrue(pagina.btnComprovante.isVisible(), Dialogos.mensagens().toString());
		try (ZipFile zip = new ZipFile(new File(recebidas, "2025/2/" + PREFEITURA + "/remessas.zip"))) {
			// Entry names are sorted before comparing, so zip order doesn't matter; exactly these
			// four must arrive, as no RGF or hearing declaration was made here.
			assertEquals(List.of("InfoRemessa.xml", "MovimentoContabil.xml", "publicacaorreo.xml", "remessa.xml"),
					Collections.list(zip.entries()).stream().map(ZipEntry::getName).sorted().toList());
		}

		// With the local bimestre 2 folder gone, a declaration found there afterwards can only
		// have come from the server.
		apagar(new File("xml/2025/2"));
		// The same sample relabelled as bimestre 8 is analysed with its own key; its only row must
		// be the success message.
		assertEquals(List.of(PARABENS), lista(analisar(CHAVE_BIMESTRE_8, comBimestre(amostra("prefeitura-2025-2"), 8))));
		assertTrue(new File("xml/2025/2/" + PREFEITURA + "/publicacaorreo.xml").exists());
	}

	/** J18: a key with 3 signatures can't send; test mode can't finish the page. */
	@Test
	void envioRecusado() throws Exception {
		// reanalisarBimestre4 leaves page 2 on the remessa whose key already has three signatures,
		// and page 3 then analyses it.
		reanalisarBimestre4();
		analisar();
		P7EnvioController pagina = naTela(P7EnvioController::new);
		clicar(pagina.btnEnviarRemessa);
		assertTrue(Dialogos.disse("Chave de autorização informada já foi utilizada e ja possui 3 assinaturas!"), Dialogos.mensagens().toString());
		assertFalse(pagina.btnComprovante.isVisible());

		// Validating the folder's test key turns test mode on, which the same send page's next
		// then refuses.
		validar(PREFEITURA + "-2025-2");
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		assertTrue(Dialogos.disse("A aplicação está em modo de teste e não pode ser enviada."));
	}

	/** J19: the receipt holds unit, responsible, exercise, remessa and the date. */
	@Test
	void comprovante() throws Exception {
		validar(CHAVE_BIMESTRE_2);
		// Only the key is validated before the receipt is asked for; no send happens in this test.
		clicar(naTela(P7EnvioController::new).btnComprovante);
		PdfReader pdf = new PdfReader("comprovante.pdf");
		String texto = PdfTextExtractor.getTextFromPage(pdf, 1);
		// The reader is closed before the checks, so a failing assertion doesn't leave the PDF
		// open.
		pdf.close();
		for (String dado : new String[] { "Prefeitura Municipal de Exemplo", "Maria Aparecida Nogueira", "2025", "Remessa: 2",
				LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) }) {
			assertTrue(texto.contains(dado), dado + " in " + texto);
		}
	}
}
