/*
 * Runs Application's main through Filho in a JVM of its own, inside a fresh installation whose jar
 * is on the classpath.
 */
package br.tc.tceto.sicapmunicipal.analisador.application;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Filho;
import br.tc.tceto.sicapmunicipal.analisador.TesteBase;

class ApplicationTest extends TesteBase {

	/** J4: the installed program runs the update manager with its install path and waits for it. */
	@Test
	void lancaOGerenciadorEEspera() throws Exception {
		File instalacao = instalar();
		Execucao execucao = executar(instalacao, new File(instalacao, "app/analisador-2024.jar").getPath(), Filho.class.getName(),
				Application.class.getName());
		String saida = execucao.saida();
		// Filho prints FIM only after main returns, so finding it after the argument line shows
		// main waited; the trailing separator asks for a path under app/, not app itself.
		int argumento = saida.indexOf("Argumento: " + new File(instalacao, "app").getCanonicalPath() + File.separator);
		assertTrue(argumento >= 0 && saida.indexOf("FIM") > argumento, saida);
	}
}
