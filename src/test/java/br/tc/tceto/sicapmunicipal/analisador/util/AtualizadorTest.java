package br.tc.tceto.sicapmunicipal.analisador.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import br.tc.tceto.sicapmunicipal.analisador.Filho;
import br.tc.tceto.sicapmunicipal.analisador.TesteBase;
import servidortce.ServidorTce;

/**
 * J3: the update check of the installed program against the server's release folder, each run in
 * a JVM of its own (an update ends the program).
 */
class AtualizadorTest extends TesteBase {

	private static final String ORIENTACAO = "Não foi possível verificar se existe uma nova versão";

	/** Runs Atualizador.buscarAtualizacao in the installed program against a server with that release, answering "Sim". */
	private Execucao verificar(File instalacao, File release, String classpath) throws Exception {
		return verificar(instalacao, release, classpath, "Sim");
	}

	private Execucao verificar(File instalacao, File release, String classpath, String resposta) throws Exception {
		HttpServer servidor = ServidorTce.iniciar(0, DADOS, release, recebidas);
		try {
			return executar(new File(instalacao, "app"), classpath, "-Dresposta=" + resposta, "-Dsicap.webservice=" + url(servidor.getAddress().getPort()),
					Filho.class.getName(), Atualizador.class.getName());
		} finally {
			servidor.stop(0);
		}
	}

	@Test
	void arquivosIguaisSeguem() throws Exception {
		File instalacao = instalar();
		Execucao execucao = verificar(instalacao, new File(instalacao, "app"), new File(instalacao, "app/analisador-2024.jar").getPath());
		assertTrue(execucao.saida().contains("FIM false"), execucao.saida());
		assertFalse(execucao.saida().contains("DIALOGO"), execucao.saida());
	}

	/** A manager downloaded beside the installed one (…jarDOWNLOAD) takes its place at the next check. */
	@Test
	void gerenciadorBaixadoSubstituiOInstalado() throws Exception {
		File instalacao = instalar();
		File lib = new File(instalacao, "app/lib");
		File baixado = new File(lib, "gerenciadoratualizacao-2024.jarDOWNLOAD");
		Files.writeString(baixado.toPath(), "gerenciador novo");
		Execucao execucao = verificar(instalacao, new File(instalacao, "app"), new File(instalacao, "app/analisador-2024.jar").getPath());
		assertFalse(baixado.exists(), execucao.saida());
		assertEquals("gerenciador novo", Files.readString(new File(lib, "gerenciadoratualizacao-2024.jar").toPath()));
	}

	@Test
	void arquivoDiferenteOfereceAtualizacaoELancaOGerenciador() throws Exception {
		File instalacao = instalar();
		File release = new File(instalar(), "app");
		Files.writeString(new File(release, "lib/commons-io-2.18.0.jar").toPath(), "nova versao", StandardOpenOption.APPEND);
		Execucao execucao = verificar(instalacao, release, new File(instalacao, "app/analisador-2024.jar").getPath());
		assertTrue(execucao.saida().contains("DIALOGO: Existe uma nova atualização"), execucao.saida());
		assertTrue(execucao.saida().contains("Argumento: " + new File(instalacao, "app/analisador-2024.jar").getCanonicalPath()), execucao.saida());
		assertEquals(255, execucao.codigo());

		// "Não": the program goes on, and no manager runs.
		execucao = verificar(instalacao, release, new File(instalacao, "app/analisador-2024.jar").getPath(), "Não");
		assertTrue(execucao.saida().contains("FIM false") && !execucao.saida().contains("Argumento: "), execucao.saida());
	}

	/** A listed file missing from the installation, or the server down: the guidance, and the page stays. */
	@Test
	void semComoCompararMostraAOrientacao() throws Exception {
		File instalacao = instalar();
		File release = new File(instalar(), "app");
		Files.writeString(new File(release, "lib/novo.jar").toPath(), "novo");
		String jar = new File(instalacao, "app/analisador-2024.jar").getPath();
		for (Execucao execucao : new Execucao[] { verificar(instalacao, release, jar),
				executar(instalacao, jar, "-Dsicap.webservice=" + url(1), Filho.class.getName(), Atualizador.class.getName()) }) {
			assertTrue(execucao.saida().contains("FIM true") && execucao.saida().contains("DIALOGO: " + ORIENTACAO), execucao.saida());
		}
		// Run from a classes folder, as in an IDE, the check is skipped.
		Execucao ide = executar(instalacao, new File(PROJETO, "target/classes") + File.pathSeparator + System.getProperty("java.class.path"),
				"-Dsicap.webservice=" + url(1), Filho.class.getName(), Atualizador.class.getName());
		assertTrue(ide.saida().contains("FIM false") && !ide.saida().contains("DIALOGO"), ide.saida());
	}
}
