/*
 * Checks the declaration pages that follow the analysis: the RREO, RGF and public hearing pages
 * each take a publication date, refuse bad ones through a dialog, and on Avançar write an XML
 * under xml/. The analysis runs once for the class in @BeforeAll.
 * P3ValidacaoController.remessaAtual, the static remessa the pages read, is put back before each
 * test because two tests replace it with hand-built remessas. Every page call goes through naTela
 * so it runs on the Swing event thread.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P3ValidacaoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P4RreoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P5RgfController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P6AudienciaPublicaController;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

/** Pages 4 to 6 after page 3 analysed the prefeitura's bimestre 2 (it has RREO, RGF and hearing): J15 to J17. */
class DeclaracoesTest extends PaginasTeste {

	/**
	 * The remessa page 3 produced, kept so each test can restore it after another test swapped it
	 * out.
	 */
	private static Remessa analisada;

	@BeforeAll
	static void analise() throws Exception {
		ambiente();
		Remessa.zerarArquivos();
		// Analysing once here spares each test the key validation and folder analysis; the tests
		// only read the result.
		analisar(CHAVE_BIMESTRE_2, amostra("prefeitura-2025-2"));
		analisada = P3ValidacaoController.remessaAtual;
	}

	@BeforeEach
	void remessaAnalisada() {
		// declaracaoRreo and declaracaoRgf end with another remessa in this static field; without
		// this reset, a test run after them would see that one.
		P3ValidacaoController.remessaAtual = analisada;
	}

	/** Types the date and presses Avançar. */
	private static Validation avancar(JFormattedTextField campo, String data, Callable<Validation> next) throws Exception {
		campo.setText(data);
		return naTela(next);
	}

	/** J15: the date rules (format, not after today, not before the period opens), then xml/publicacaorreo.xml. */
	@Test
	void declaracaoRreo() throws Exception {
		P4RreoController pagina = naTela(P4RreoController::new);
		// onLoad approves whether or not the form is on, so the enabled state is checked on its
		// own.
		assertEquals(Validation.APPROVED, naTela(pagina::onLoad));
		assertTrue(pagina.formattedTextFieldData.isEnabled());
		// Tomorrow in the field's dd/MM/yyyy format, computed at run time so the future-date rule
		// is hit whatever day the test runs.
		String amanha = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		// Each refused date with part of its expected message: 31/02/2025 is not a real day,
		// tomorrow is after today, and 09/03/2025 is one day before the opening date of 10/03/2025
		// that the message shows.
		Map<String, String> recusadas = Map.of("31/02/2025", "Informe uma data válida no campo 'Data de Publicação'.",
				amanha, "pode ser maior que a data atual.",
				"09/03/2025", "Não deve ser inferior a data de abertura da remessa.(10/03/2025)");
		for (Map.Entry<String, String> data : recusadas.entrySet()) {
			// The same page is reused; each call retypes the field, and the failure text names the
			// date that broke.
			assertEquals(Validation.UNAPPROVED, avancar(pagina.formattedTextFieldData, data.getKey(), pagina::next), data.getKey());
			assertTrue(Dialogos.disse(data.getValue()), Dialogos.mensagens().toString());
		}
		pagina.comboBoxLocal.setSelectedItem("Online");
		// 10/03/2025 is the opening day itself, so that bound accepts equality; the chosen local
		// also goes into the XML.
		assertEquals(Validation.APPROVED, avancar(pagina.formattedTextFieldData, "10/03/2025", pagina::next));
		String xml = Files.readString(new File("xml/publicacaorreo.xml").toPath());
		// The XML is checked by substrings, so element order and any other content don't matter.
		assertTrue(xml.contains("<data>10/03/2025</data>") && xml.contains("<local>Online</local>") && xml.contains("<tipo>rreo</tipo>"), xml);

		// A unit that isn't the main child has no RREO to declare: the page goes on with the form off.
		P3ValidacaoController.remessaAtual = new Remessa("01234567000282", 2, 2025, "Câmara Municipal de Exemplo", 2, "S", "José Ribamar Costa", 0, "contabil", false);
		pagina = naTela(P4RreoController::new);
		assertEquals(Validation.APPROVED, naTela(pagina::onLoad));
		// The disabled date field shows the form is off while onLoad still approves.
		assertFalse(pagina.formattedTextFieldData.isEnabled());
	}

	/** J16: the RGF of the period, with the same date rules, for bimestres 1 to 12. */
	@Test
	void declaracaoRgf() throws Exception {
		P5RgfController pagina = naTela(P5RgfController::new);
		naTela(pagina::onLoad);
		// The description names the period of the analysed remessa.
		assertTrue(pagina.textPaneDescricao.getText().contains("1o Quadrimestre de 2025"));
		assertEquals(Validation.APPROVED, avancar(pagina.formattedTextFieldData, "16/04/2025", pagina::next));
		assertTrue(Files.readString(new File("xml/publicacaorgf.xml").toPath()).contains("<data>16/04/2025</data>"));

		// A hand-built remessa for bimestre 8 replaces the analysed one; this is what the
		// @BeforeEach method undoes.
		P3ValidacaoController.remessaAtual = new Remessa(PREFEITURA, 8, 2025, "Prefeitura Municipal de Exemplo", 1, "Q", "Maria Aparecida Nogueira", 0, "contabil", true);
		pagina = naTela(P5RgfController::new);
		naTela(pagina::onLoad);
		assertTrue(pagina.formattedTextFieldData.isEnabled());
		// 09/09/2025 is refused as one day before the opening date the message gives, 10/09/2025.
		assertEquals(Validation.UNAPPROVED, avancar(pagina.formattedTextFieldData, "09/09/2025", pagina::next));
		assertTrue(Dialogos.disse("Não deve ser inferior a data de abertura da remessa.(10/09/2025)"));
	}

	/** J17: with "Sim" the date is checked and xml/audienciapublica.xml written; with "Não" nothing. */
	@Test
	void audienciaPublica() throws Exception {
		File xml = new File("xml/audienciapublica.xml");
		// Deleted first so the exists check below proves that the first next wrote nothing, rather
		// than finding a file left by an earlier run.
		xml.delete();
		P6AudienciaPublicaController pagina = naTela(P6AudienciaPublicaController::new);
		naTela(pagina::onLoad);
		// Before any choice is made in the combo, next approves and writes no file.
		assertEquals(Validation.APPROVED, naTela(pagina::next));
		assertFalse(xml.exists());

		// The choice is made on the event thread, and it makes the date field visible.
		naTela(() -> {
			pagina.comboBoxHouveAudiencia.setSelectedItem("Sim");
			return null;
		});
		assertTrue(pagina.formattedTextFieldData.isVisible());
		// 32/04/2025 has no such day and is refused with the field's own label in the message.
		assertEquals(Validation.UNAPPROVED, avancar(pagina.formattedTextFieldData, "32/04/2025", pagina::next));
		assertTrue(Dialogos.disse("Informe uma data válida no campo 'Data'."));
		assertEquals(Validation.APPROVED, avancar(pagina.formattedTextFieldData, "20/04/2025", pagina::next));
		assertTrue(Files.readString(xml.toPath()).contains("<data>20/04/2025</data>"));
	}
}
