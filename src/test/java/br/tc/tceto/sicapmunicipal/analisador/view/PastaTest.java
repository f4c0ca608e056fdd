/*
 * Exercises page 2's folder handling: listing a folder's XML files through the Procurar chooser,
 * and the checks Avançar runs on the chosen folder against the validated key. Dialogos.pasta sets
 * what the chooser returns, and the static P2BuscaXmlController.localArquivos holds the folder
 * that next reads, so each is set before the click or the call. Each faulty case is a sample
 * folder edited on disk so that one thing no longer matches.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.controller.P2BuscaXmlController;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

/** Page 2's folder: J6 and J9. */
class PastaTest extends PaginasTeste {

	/** J6: Procurar lists the chosen folder's XML files, and the chooser opens there next time. */
	@Test
	void procurarListaOsXmlDaPasta() throws Exception {
		File pasta = amostra("prefeitura-2025-2");
		// A non-XML file is added so the listing can be shown to leave it out.
		Files.writeString(new File(pasta, "leiame.txt").toPath(), "não é XML");
		P2BuscaXmlController pagina = validar(CHAVE_BIMESTRE_2);
		Dialogos.pasta = pasta;
		clicar(pagina.buttonProcurar);
		// A set, because only which files are listed matters, not their order.
		Set<Object> listados = new HashSet<Object>();
		for (int i = 0; i < pagina.table.getRowCount(); i++) {
			listados.add(pagina.table.getValueAt(i, 0));
		}
		assertEquals(Set.of("InfoRemessa.xml", "MovimentoContabil.xml"), listados);
		assertEquals("Pasta: " + pasta.getPath(), pagina.labelPasta.getText());

		// With no folder to return, the chooser's opening is recorded as a PASTA message, which
		// must name the folder chosen before, even from a new page.
		Dialogos.pasta = null;
		clicar(validar(CHAVE_BIMESTRE_2).buttonProcurar);
		assertTrue(Dialogos.disse("PASTA " + pasta.getPath()), Dialogos.mensagens().toString());
	}

	/** J9: Avançar refuses a folder whose files or header don't match the key; a good one is saved with the key. */
	@Test
	void avancarConfereArquivosECabecalho() throws Exception {
		File orcamentoComMovimento = amostra("prefeitura-2025-0");
		// Orcamento.xml is removed and MovimentoContabil.xml copied in, so with the budget key the
		// required file is missing.
		new File(orcamentoComMovimento, "Orcamento.xml").delete();
		Files.copy(new File(amostra("prefeitura-2025-2"), "MovimentoContabil.xml").toPath(), new File(orcamentoComMovimento, "MovimentoContabil.xml").toPath());
		File outroExercicio = amostra("prefeitura-2025-2");
		File info = new File(outroExercicio, "InfoRemessa.xml");
		// Every 2025 in the header becomes 2024, so the exercise no longer matches the key's.
		escrever(info, Files.readString(info.toPath()).replace("2025", "2024"));
		File semUnidade = amostra("prefeitura-2025-2");
		File infoSemUnidade = new File(semUnidade, "InfoRemessa.xml");
		// The unit id element is removed entirely, not just emptied.
		escrever(infoSemUnidade, Files.readString(infoSemUnidade.toPath()).replaceAll("<idUnidadeGestora>.*</idUnidadeGestora>", ""));

		// Each case is a key, a folder and the part of the message expected.
		List<Object[]> casos = List.of(
				new Object[] { CHAVE_ORCAMENTO, orcamentoComMovimento, "Arquivos obrigatórios não enviados: \nOrcamento;" },
				new Object[] { "ax082ufhfhq2qbvylqxx", amostra("prefeitura-2025-2"), "A Unidade Gestora é Inválida!" },
				new Object[] { CHAVE_BIMESTRE_2, outroExercicio, "A chave é Inválida!. A chave utilizada tem seu exercício diferente" },
				new Object[] { CHAVE_ORCAMENTO, amostra("prefeitura-2025-2"), "O Bimestre é Inválido!" },
				new Object[] { CHAVE_BIMESTRE_2, semUnidade, "Não foi possível encontrar os arquivos XML." });
		for (Object[] caso : casos) {
			P2BuscaXmlController pagina = validar((String) caso[0]);
			P2BuscaXmlController.localArquivos = ((File) caso[1]).getPath();
			// Cleared after validation, so only the messages from next are checked.
			Dialogos.limpar();
			assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
			assertTrue(Dialogos.disse((String) caso[2]), Dialogos.mensagens().toString());
		}

		File boa = amostra("prefeitura-2025-2");
		P2BuscaXmlController pagina = validar(CHAVE_BIMESTRE_2);
		P2BuscaXmlController.localArquivos = boa.getPath();
		// A matching folder gives WARNING, the same result analisar in PaginasTeste expects when
		// page 2 goes on.
		assertEquals(Validation.WARNING, naTela(pagina::next));
		// Read back from disk: the saved remessa holds the validated key and the chosen folder's
		// path.
		Remessa salva = new Remessa().lerXML();
		assertEquals(CHAVE_BIMESTRE_2, salva.getChave());
		assertEquals(boa.getPath(), salva.getCaminhoArquivo());
	}
}
