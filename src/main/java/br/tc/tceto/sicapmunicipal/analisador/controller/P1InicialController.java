/*
 * Wizard page for the opening screen: it stores the given Wizard, approves loading
 * unconditionally, and ties the next step to an update check.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.analisador.view.P1InicialView;
import br.tc.tceto.sicapmunicipal.wizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

public class P1InicialController extends P1InicialView implements WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;
	private Wizard wizard = null;
			
	public P1InicialController(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public Validation next() {
		// A true result from buscarAtualizacao makes next answer UNAPPROVED; false answers
		// APPROVED, the same value onLoad always gives.
		if (Atualizador.buscarAtualizacao()) {
			return Validation.UNAPPROVED;
		}

		return Validation.APPROVED;			
	}

	/**
	 * Going back and asking for help do nothing on this page.
	 */
	@Override
	public void back() {
	}

	@Override
	public void help() {
	}

	@Override
	public Validation onLoad() {
		return Validation.APPROVED;
	}
	
	@Override
	public String getTitle() {
		return "Apresentação do SICAP Contábil 2025 - Módulo Envio";
	}
}
