/*
 * Starts the desktop application: it checks that only one instance runs, builds the wizard window
 * with an icon loaded from the classpath, makes sure the working folder structure for the current
 * year exists, tries to fetch an update, then registers seven pages in a fixed order and starts
 * the wizard. The wizard is kept in a public static field that is set before any page is built,
 * and only the first page receives it directly.
 */
package br.tc.tceto.sicapmunicipal.analisador.main;

import br.tc.tceto.sicapmunicipal.analisador.application.SingleInstanceServer;
import br.tc.tceto.sicapmunicipal.analisador.controller.P1InicialController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P2BuscaXmlController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P3ValidacaoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P4RreoController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P5RgfController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P6AudienciaPublicaController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P7EnvioController;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.wizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardFactory;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Main {

	/**
	 * Stays null until main creates the window, so anything reading it before that point sees
	 * null.
	 */
	public static Wizard wizard = null;

	public static void main(String[] args) throws NoSuchAlgorithmException, IOException {
		// Runs first so a second launch is handled before any window, folder or network work
		// begins.
		SingleInstanceServer.verificar();

		// The icon must sit at the classpath root; if it is absent the stream is null and
		// ImageIO.read throws, which stops startup.
		InputStream is = Main.class.getResourceAsStream("/iconsicap3.png");
		Image i = new ImageIcon(ImageIO.read(is)).getImage();
		wizard = WizardFactory.createWizard(".:: SICAP CONT\u00c1BIL - 2025 ::.", true, true, i);
		
		List<WizardPage> wizardPages = new ArrayList<WizardPage>();
		// The folder structure is keyed by the machine clock's current calendar year, not by the
		// year of any submission.
		boolean sucesso = Envio.criaDiretorioBasico(Calendar.getInstance().get(Calendar.YEAR));
		if (!sucesso) {
			JOptionPane.showMessageDialog(null, "N\u00e3o foi possivel criar a esturtura de pastas do analisador!\nVerifique se onde o analisador foi instalado a pasta possui permiss\u00f5es de escrita!", "Sicap sem permiss\u00e3o para criar diretorios.", JOptionPane.ERROR_MESSAGE);
			// Exits with status 10 after the user closes the dialog, so no page is ever shown
			// without writable folders.
			System.exit(10);
		}
		// An update failure only prints a stack trace; startup goes on with the installed version.
		try {
			Atualizador.buscarAtualizacao();
		} catch (Exception e) {
			e.printStackTrace();
		}

		WizardPage wg1 = new P1InicialController(wizard);
		WizardPage wg2 = new P2BuscaXmlController();
		WizardPage wg3 = new P3ValidacaoController();
		WizardPage wg4 = new P4RreoController();
		WizardPage wg5 = new P5RgfController();
		WizardPage wg6 = new P6AudienciaPublicaController();
		WizardPage wg7 = new P7EnvioController();
						
		// The order of these adds is the order of the wizard's pages.
		wizardPages.add(wg1);
		wizardPages.add(wg2);
		wizardPages.add(wg3);
		wizardPages.add(wg4);
		wizardPages.add(wg5);
		wizardPages.add(wg6);
		wizardPages.add(wg7);

		wizard.addAll(wizardPages);

		// Called only after every page is added, so the wizard starts with its full page list.
		wizard.start();
	}

}
