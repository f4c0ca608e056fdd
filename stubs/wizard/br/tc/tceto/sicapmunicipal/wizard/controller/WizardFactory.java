/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". The two booleans of createWizard are given plain-frame meanings here:
 * the first says whether the window is resizable, the second whether closing the window ends
 * the program (EXIT_ON_CLOSE, else DISPOSE_ON_CLOSE).
 */
package br.tc.tceto.sicapmunicipal.wizard.controller;

import java.awt.Image;

import javax.swing.WindowConstants;

public class WizardFactory {

	private WizardFactory() {
	}

	/**
	 * Cria o assistente, ainda sem p\u00e1ginas e invis\u00edvel (1000x700, centralizado).
	 *
	 * @param title t\u00edtulo da janela
	 * @param redimensionavel a janela pode ser redimensionada (setResizable)
	 * @param encerraAoFechar fechar a janela encerra o programa (EXIT_ON_CLOSE); sen\u00e3o a janela
	 *            \u00e9 apenas descartada (DISPOSE_ON_CLOSE)
	 * @param icon imagem da janela (pode ser null)
	 */
	public static Wizard createWizard(String title, boolean redimensionavel, boolean encerraAoFechar, Image icon) {
		Wizard wizard = new Wizard();
		wizard.setTitle(title);
		if (icon != null) {
			wizard.setIconImage(icon);
		}
		wizard.setResizable(redimensionavel);
		wizard.setDefaultCloseOperation(encerraAoFechar ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.DISPOSE_ON_CLOSE);
		wizard.setSize(1000, 700);
		wizard.setLocationRelativeTo(null);
		return wizard;
	}
}
