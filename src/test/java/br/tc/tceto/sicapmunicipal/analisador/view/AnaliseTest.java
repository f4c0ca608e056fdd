/*
 * Drives page 3, the analysis of a remessa, through the helpers of PaginasTeste. A sample folder
 * is copied, analysed under a key, and the result is compared as text rows such as "ERRO | file |
 * message". Dialogos records what each dialog said, so a refusal is checked by its message as well
 * as by the Validation that next returns. Tests that change shared state (the server, sicap.debug,
 * an open terminal) restore it in finally, because every test in the JVM uses the same server and
 * properties.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P2BuscaXmlController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P3ValidacaoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.TerminalJPQLController;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

/** Page 3: J8, J10 to J12 and J14. */
class AnaliseTest extends PaginasTeste {

	/** J10: a good remessa imports without errors and Avançar goes on, but not in test mode. */
	@Test
	void remessaSemErros() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_ORCAMENTO, amostra("prefeitura-2025-0"));
		assertEquals(List.of(PARABENS), lista(pagina));
		assertEquals(Validation.APPROVED, naTela(pagina::next));

		// Same files, but with the key built from PREFEITURA: the page lists no faults yet refuses
		// to go on, and the dialog asserted below gives the reason.
		pagina = analisar(PREFEITURA + "-2025-0", amostra("prefeitura-2025-0"));
		assertEquals(List.of(PARABENS), lista(pagina));
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		assertTrue(Dialogos.disse("A aplicação está em modo de teste e não pode avançar desta etapa."));
	}

	/** J10: a faulty remessa lists its faults from the file, errors before warnings, and the Fase 2 row; Avançar is refused. */
	@Test
	void remessaComErros() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_BIMESTRE_2, amostra("prefeitura-2025-2-erros"));
		List<String> lista = lista(pagina);
		assertTrue(lista.stream().anyMatch(l -> l.startsWith("ERRO | MovimentoContabil.xml | ")), lista.toString());
		assertTrue(lista.stream().anyMatch(l -> l.startsWith("ERRO | Fase 2 | Existem erros de layout")), lista.toString());
		// The first AVISO row splits the list, and no row from there on may be an ERRO; get()
		// fails the test if there is no warning at all.
		int primeiroAviso = lista.indexOf(lista.stream().filter(l -> l.startsWith("AVISO")).findFirst().get());
		assertTrue(lista.subList(primeiroAviso, lista.size()).stream().noneMatch(l -> l.startsWith("ERRO")), lista.toString());
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		assertTrue(Dialogos.disse("Foram encontrados erros que impossibilitam a transmissão dos arquivos."));
	}

	/** J10: a unit the server doesn't have in force in the remessa's exercise. */
	@Test
	void unidadeForaDeVigencia() throws Exception {
		File pasta = amostra("prefeitura-2025-2");
		File info = new File(pasta, "InfoRemessa.xml");
		// PREFEITURA, the year and the unit's kind are replaced throughout InfoRemessa.xml, so the
		// remessa names a unit and exercise the server doesn't have in force.
		escrever(info, Files.readString(info.toPath()).replace(PREFEITURA, "01234567000282").replace("2025", "2026").replace("Prefeitura", "Câmara"));
		List<String> lista = lista(analisar("gplkax9lyurdq4dcxiu0", pasta));
		assertTrue(Dialogos.disse("A unidade informada não foi identificado no servidor devido a vigencia!"));
		// The vigência error must lead the list, at index 0.
		assertTrue(lista.get(0).startsWith("ERRO | Vigencia | "), lista.toString());
	}

	/** J10: a call to the server that fails once page 2 is done is listed as such. */
	@Test
	void servidorForaDuranteAAnalise() throws Exception {
		// Page 2 is passed while the server is still up, so only the analysis meets it stopped.
		P2BuscaXmlController pagina2 = validar(CHAVE_ORCAMENTO);
		// localArquivos is a static field, set directly in place of the folder chooser.
		P2BuscaXmlController.localArquivos = amostra("prefeitura-2025-0").getPath();
		assertEquals(Validation.WARNING, naTela(pagina2::next));
		pararServidor();
		try {
			List<String> lista = lista(analisar());
			assertTrue(lista.contains("ERRO | Aplicação SCA | Não foi possível acessar o web service do TCE."), lista.toString());
		} finally {
			// Restarted on the same port, since sicap.webservice, set once for the JVM, still
			// points at it.
			reiniciarServidor();
		}
	}

	/** J8: a remessa with 3 signatures (or any, in debug mode) is reanalysed from the server's stored copy. */
	@Test
	void reanaliseLeACopiaDoServidor() throws Exception {
		P2BuscaXmlController pagina = reanalisarBimestre4();
		assertTrue(pagina.radioReanalisar.isEnabled());
		assertTrue(SicapFactory.isRevalidar());
		assertFalse(pagina.buttonProcurar.isEnabled());
		assertTrue(Dialogos.disse("Iniciando validação em testes de remessas já enviadas."));
		assertEquals(List.of(PARABENS), lista(analisar()));
		// The copy page 3 wrote under xml/2025/4/<unit> must equal the server's stored file, which
		// shows the reanalysis took it from the server and not from a local folder.
		assertEquals(Files.readString(new File(DADOS, "remessas/2025/4/" + PREFEITURA + "/MovimentoContabil.xml").toPath()),
				Files.readString(Path.of("xml/2025/4/" + PREFEITURA + "/MovimentoContabil.xml")));

		// For bimestre 2 the option stays disabled; with sicap.debug set it can be clicked anyway,
		// and the property is cleared in finally because system properties are shared by all tests
		// in this JVM.
		assertFalse(validar(CHAVE_BIMESTRE_2).radioReanalisar.isEnabled());
		System.setProperty("sicap.debug", "true");
		try {
			clicar(validar(CHAVE_BIMESTRE_2).radioReanalisar);
			assertTrue(Dialogos.disse("O sistema esta em modo Debug"));
			assertTrue(SicapFactory.isRevalidar());
		} finally {
			System.clearProperty("sicap.debug");
		}
	}

	/** J11: Exportar writes the list, one line a row. */
	@Test
	void exportarListaDeErros() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_BIMESTRE_2, amostra("prefeitura-2025-2-erros"));
		clicar(pagina.btnExportErros);
		// ListaErros.txt is written in the working folder and must match the rows on screen line
		// for line.
		assertEquals(lista(pagina), Files.readAllLines(Path.of("ListaErros.txt")));
	}

	/** J12: Revalidar analyses the files as they are now. */
	@Test
	void revalidarReleOsArquivos() throws Exception {
		File pasta = amostra("prefeitura-2025-2-erros");
		P3ValidacaoController pagina = analisar(CHAVE_BIMESTRE_2, pasta);
		assertTrue(lista(pagina).size() > 1);
		// The faulty MovimentoContabil.xml is overwritten with the good sample's copy in the same
		// folder page 3 analysed, so a clean result after Revalidar shows the files were read
		// again.
		Files.copy(new File(amostra("prefeitura-2025-2"), "MovimentoContabil.xml").toPath(), new File(pasta, "MovimentoContabil.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		clicar(pagina.btnRevalidar);
		assertEquals(List.of(PARABENS), lista(pagina));
	}

	/** J14: Ctrl+Shift+C on page 3's table opens the terminal; SQL rows come under their columns (one column, a null too), JPQL rows too. */
	@Test
	void terminalDoBancoLocal() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_ORCAMENTO, amostra("prefeitura-2025-0"));
		atalho(pagina.tableValidacao);
		// The terminal is the first showing TerminalJPQLController among all windows; it is
		// disposed in finally so it stays open for no later test.
		TerminalJPQLController terminal = (TerminalJPQLController) Arrays.stream(Window.getWindows())
				.filter(j -> j instanceof TerminalJPQLController && j.isShowing()).findFirst().get();
		try {
			terminal.textArea.setText("SELECT CODIGO, DESCRICAO FROM CONTACONTABIL WHERE CODIGO = '111110100'");
			clicar(terminal.pesquisarButton);
			assertEquals(List.of("CODIGO", "DESCRICAO", "111110100", "Caixa e equivalentes de caixa"), linhas(terminal.table.getModel()));
			terminal.textArea.setText("SELECT CODIGO FROM CONTACONTABIL WHERE CODIGO = '111110100'");
			clicar(terminal.pesquisarButton);
			assertEquals(List.of("CODIGO", "111110100"), linhas(terminal.table.getModel()));
			terminal.textArea.setText("SELECT CODIGO, NULL AS VAZIO FROM CONTACONTABIL WHERE CODIGO = '111110100'");
			clicar(terminal.pesquisarButton);
			// Arrays.asList is used because List.of rejects null, and the NULL column must come
			// through as a null value.
			assertEquals(Arrays.asList("CODIGO", "VAZIO", "111110100", null), linhas(terminal.table.getModel()));
			terminal.rdbtnJpql.setSelected(true);
			terminal.textArea.setText("SELECT c.codigo, c.descricao FROM ContaContabil c WHERE c.codigo = '111110100'");
			clicar(terminal.pesquisarButton);
			// With JPQL the columns are named by position, Coluna 1 and Coluna 2, not by the
			// selected paths.
			assertEquals(List.of("Coluna 1", "Coluna 2", "111110100", "Caixa e equivalentes de caixa"), linhas(terminal.table.getModel()));
		} finally {
			terminal.dispose();
		}
	}

	/** The column names, then the one row. */
	private static List<Object> linhas(TableModel modelo) {
		// Exactly one row is required, which is why each query above matches a single account; the
		// result is the headers followed by that row, e.g. two columns give four entries.
		assertEquals(1, modelo.getRowCount());
		List<Object> linhas = new ArrayList<Object>();
		for (int i = 0; i < modelo.getColumnCount(); i++) {
			linhas.add(modelo.getColumnName(i));
		}
		for (int i = 0; i < modelo.getColumnCount(); i++) {
			linhas.add(modelo.getValueAt(0, i));
		}
		return linhas;
	}
}
