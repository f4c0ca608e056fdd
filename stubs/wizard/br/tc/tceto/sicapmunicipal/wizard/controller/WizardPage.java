/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". Every page is a JPanel that implements this interface.
 */
package br.tc.tceto.sicapmunicipal.wizard.controller;

import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

public interface WizardPage {

	/** Bot\u00e3o "Avan\u00e7ar" (ou "Concluir" na \u00faltima p\u00e1gina): UNAPPROVED fica na p\u00e1gina. */
	Validation next();

	/** Bot\u00e3o "Voltar", antes de o assistente mostrar a p\u00e1gina anterior. */
	void back();

	/** Bot\u00e3o "Ajuda". */
	void help();

	/** Antes de a p\u00e1gina ser mostrada ao avan\u00e7ar: UNAPPROVED mant\u00e9m a p\u00e1gina anterior. */
	Validation onLoad();

	/** O texto do cabe\u00e7alho enquanto a p\u00e1gina \u00e9 mostrada. */
	String getTitle();
}
