/*
 * Starts Main once in this JVM and checks the wizard it leaves in Main.wizard. Then it starts a
 * second copy in a JVM of its own, with the same classpath and working folder, which must exit
 * with code 11 and say that a copy is already open. The wizard is disposed in finally so later
 * tests in this JVM don't find it.
 */
package br.tc.tceto.sicapmunicipal.analisador.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.TesteBase;
import br.tc.tceto.sicapmunicipal.analisador.controller.P1InicialController;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;

class MainTest extends TesteBase {

	/** J1: the one start of Main in this JVM; a second copy, in a JVM of its own, is refused. */
	@Test
	void abreOAssistenteUmaVezSo() throws Exception {
		Main.main(new String[0]);
		try {
			assertEquals(".:: SICAP CONTÁBIL - 2025 ::.", Main.wizard.getTitle());
			assertNotNull(Main.wizard.getIconImage());
			assertTrue(new File("xml/" + Calendar.getInstance().get(Calendar.YEAR)).isDirectory());
			// The pages' container is taken as the parent of P1InicialController, found by a
			// depth-first search of the content pane; seven of its children must be wizard pages.
			JPanel paginas = (JPanel) ((P1InicialController) Dialogos.procurar(Main.wizard.getContentPane(), P1InicialController.class)).getParent();
			assertEquals(7, Arrays.stream(paginas.getComponents()).filter(c -> c instanceof WizardPage).count());
			// Read on the event thread, after what the start queued there has run.
			SwingUtilities.invokeAndWait(() -> {
				Component primeira = paginas.getComponent(0);
				assertTrue(primeira instanceof P1InicialController && primeira.isShowing());
			});

			Execucao segunda = executar(new File(""), System.getProperty("java.class.path"), "br.tc.tceto.sicapmunicipal.analisador.Filho",
					Main.class.getName());
			assertEquals(11, segunda.codigo(), segunda.saida());
			assertTrue(segunda.saida().contains("existe uma instancia do Sicap Analisador aberta"), segunda.saida());
		} finally {
			Main.wizard.dispose();
		}
	}
}
