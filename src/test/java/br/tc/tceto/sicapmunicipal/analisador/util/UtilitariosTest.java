package br.tc.tceto.sicapmunicipal.analisador.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.TesteBase;

class UtilitariosTest {

	/** J20: a method of a class loaded from a jar, with its result. */
	@Test
	void chamaMetodoDeUmJar() throws Exception {
		LibraryManager biblioteca = new LibraryManager();
		biblioteca.loadLibrary(new File(TesteBase.PROJETO, "target/lib/commons-io-2.18.0.jar").getPath());
		assertEquals("txt", biblioteca.executeLibraryMethod("org.apache.commons.io.FilenameUtils", "getExtension", "ListaErros.txt"));
	}

	/** J21: the time since start, in words. */
	@Test
	void tempoDesdeOInicio() throws Exception {
		Timer timer = new Timer();
		timer.start();
		Thread.sleep(1100);
		String tempo = timer.getTime();
		assertTrue(tempo.equals("1 segundo") || tempo.equals("2 segundos"), tempo);
	}
}
