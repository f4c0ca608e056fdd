package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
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

/** Page 3: J8 and J10 to J14. */
class AnaliseTest extends PaginasTeste {

	private static final String ARQUIVO = "ERRO | MovimentoContabil.xml | ";

	/** J10: a good remessa imports without errors and Avançar goes on, but not in test mode. */
	@Test
	void remessaSemErros() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_ORCAMENTO, amostra("prefeitura-2025-0"));
		assertEquals(List.of(PARABENS), lista(pagina));
		assertEquals(5, Files.readAllLines(Path.of("xml/2025/0/" + PREFEITURA + "/depurador.csv")).size());
		assertEquals(Validation.APPROVED, naTela(pagina::next));

		pagina = analisar(PREFEITURA + "-2025-0", amostra("prefeitura-2025-0"));
		assertEquals(List.of(PARABENS), lista(pagina));
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		assertTrue(Dialogos.disse("A aplicação está em modo de teste e não pode avançar desta etapa."));
	}

	/** J10: each fault of phase 1 is listed, errors before warnings, and Avançar is refused; an unreadable file too. */
	@Test
	void remessaComErros() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_BIMESTRE_2, amostra("prefeitura-2025-2-erros"));
		List<String> lista = lista(pagina);
		for (String erro : new String[] { ARQUIVO + "Registro 1: a conta contábil 999999999 não existe no plano de contas do exercício.",
				ARQUIVO + "Registro 2: a natureza X não é D (débito) nem C (crédito).",
				ARQUIVO + "Registro 3: o campo valor não é um número (cem reais).",
				ARQUIVO + "Registro 4: o campo contaContabil não foi informado.",
				"AVISO | MovimentoContabil.xml | Registro 6: registro repetido (conta 332110100, D, 50.00)." }) {
			assertTrue(lista.contains(erro), erro + " in " + lista);
		}
		assertTrue(lista.stream().anyMatch(l -> l.startsWith("ERRO | Fase 2 | Existem erros de layout")), lista.toString());
		int ultimoErro = lista.size() - 1;
		while (!lista.get(ultimoErro).startsWith("ERRO")) {
			ultimoErro--;
		}
		assertTrue(lista.subList(0, ultimoErro).stream().allMatch(l -> l.startsWith("ERRO")), lista.toString());
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		assertTrue(Dialogos.disse("Foram encontrados erros que impossibilitam a transmissão dos arquivos."));

		File ilegivel = amostra("prefeitura-2025-2");
		escrever(new File(ilegivel, "MovimentoContabil.xml"), "<MovimentoContabil><registro>");
		lista = lista(analisar(CHAVE_BIMESTRE_2, ilegivel));
		assertTrue(lista.get(0).startsWith(ARQUIVO + "Não foi possível ler o arquivo"), lista.toString());
	}

	/** J10: phase 2, the remessa's debits differ from its credits. */
	@Test
	void debitosDiferentesDosCreditos() throws Exception {
		File pasta = amostra("prefeitura-2025-2");
		File movimento = new File(pasta, "MovimentoContabil.xml");
		escrever(movimento, Files.readString(movimento.toPath()).replace("<natureza>C</natureza>\n\t\t<valor>1500.00", "<natureza>C</natureza>\n\t\t<valor>1400.00"));
		assertEquals(List.of(ARQUIVO + "A soma dos débitos (2300.00) difere da soma dos créditos (2200.00) da remessa."), lista(analisar(CHAVE_BIMESTRE_2, pasta)));
	}

	/** J10: a unit the server doesn't have in force in the remessa's exercise. */
	@Test
	void unidadeForaDeVigencia() throws Exception {
		File pasta = amostra("prefeitura-2025-2");
		File info = new File(pasta, "InfoRemessa.xml");
		escrever(info, Files.readString(info.toPath()).replace(PREFEITURA, "01234567000282").replace("2025", "2026").replace("Prefeitura", "Câmara"));
		List<String> lista = lista(analisar("gplkax9lyurdq4dcxiu0", pasta));
		assertTrue(Dialogos.disse("A unidade informada não foi identificado no servidor devido a vigencia!"));
		assertTrue(lista.get(0).startsWith("ERRO | Vigencia | "), lista.toString());
	}

	/** J8: a remessa with 3 signatures (or any, in debug mode) is reanalysed from the server's stored copy. */
	@Test
	void reanaliseLeACopiaDoServidor() throws Exception {
		File enviada = comBimestre(amostra("prefeitura-2025-2"), 4);
		P2BuscaXmlController pagina = reanalisarBimestre4(enviada);
		assertTrue(pagina.radioReanalisar.isEnabled());
		assertTrue(SicapFactory.isRevalidar());
		assertFalse(pagina.buttonProcurar.isEnabled());
		assertTrue(Dialogos.disse("Iniciando validação em testes de remessas já enviadas."));
		assertEquals(List.of(PARABENS), lista(analisar()));
		assertEquals(Files.readString(new File(enviada, "MovimentoContabil.xml").toPath()),
				Files.readString(Path.of("xml/2025/4/" + PREFEITURA + "/MovimentoContabil.xml")));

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
		assertEquals(lista(pagina), Files.readAllLines(Path.of("ListaErros.txt")));
	}

	/** J12: Revalidar analyses the files as they are now. */
	@Test
	void revalidarReleOsArquivos() throws Exception {
		File pasta = amostra("prefeitura-2025-2-erros");
		P3ValidacaoController pagina = analisar(CHAVE_BIMESTRE_2, pasta);
		assertTrue(lista(pagina).size() > 1);
		Files.copy(new File(amostra("prefeitura-2025-2"), "MovimentoContabil.xml").toPath(), new File(pasta, "MovimentoContabil.xml").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		clicar(pagina.btnRevalidar);
		assertEquals(List.of(PARABENS), lista(pagina));
	}

	/** J13: with no desktop to browse with, the code's message. */
	@Test
	void regrasLayoutSemNavegador() throws Exception {
		assumeFalse(Desktop.isDesktopSupported(), "this desktop is supported: the code then browses");
		clicar(naTela(P3ValidacaoController::new).btnLayoutSicap);
		assertTrue(Dialogos.disse("Não foi possivel abrir a pagina com as regras"));
	}

	/** J14: key C on page 3's table opens the terminal; SQL rows come under their columns, JPQL rows too. */
	@Test
	void terminalDoBancoLocal() throws Exception {
		P3ValidacaoController pagina = analisar(CHAVE_ORCAMENTO, amostra("prefeitura-2025-0"));
		naTela(() -> {
			KeyEvent tecla = new KeyEvent(pagina.tableValidacao, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_C, 'c');
			for (KeyListener ouvinte : pagina.tableValidacao.getKeyListeners()) {
				ouvinte.keyReleased(tecla);
			}
			return null;
		});
		TerminalJPQLController terminal = (TerminalJPQLController) Arrays.stream(Window.getWindows())
				.filter(j -> j instanceof TerminalJPQLController && j.isShowing()).findFirst().get();
		try {
			terminal.textArea.setText("SELECT CODIGO, DESCRICAO FROM CONTACONTABIL WHERE CODIGO = '111110100'");
			clicar(terminal.pesquisarButton);
			assertEquals(List.of("CODIGO", "DESCRICAO", "111110100", "Caixa e equivalentes de caixa"), linhas(terminal.table.getModel()));
			terminal.rdbtnJpql.setSelected(true);
			terminal.textArea.setText("SELECT c.codigo, c.descricao FROM ContaContabil c WHERE c.codigo = '111110100'");
			clicar(terminal.pesquisarButton);
			assertEquals(List.of("Coluna 1", "Coluna 2", "111110100", "Caixa e equivalentes de caixa"), linhas(terminal.table.getModel()));
		} finally {
			terminal.dispose();
		}
	}

	/** The column names, then the one row. */
	private static List<String> linhas(TableModel modelo) {
		assertEquals(1, modelo.getRowCount());
		return List.of(modelo.getColumnName(0), modelo.getColumnName(1), "" + modelo.getValueAt(0, 0), "" + modelo.getValueAt(0, 1));
	}
}
