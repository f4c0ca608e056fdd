/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". The answer of a page to next() and onLoad().
 */
package br.tc.tceto.sicapmunicipal.wizard.util;

public enum Validation {
	/** A p\u00e1gina aceita: o assistente segue. */
	APPROVED,
	/** A p\u00e1gina recusa: o assistente fica onde est\u00e1. */
	UNAPPROVED,
	/** A p\u00e1gina aceita com aviso: o assistente segue, como em APPROVED. */
	WARNING
}
