/*
 * Stand-in for the SICAP framework (not the maker's code): the plan of accounts in the local
 * database. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;

public class ContaContabilController extends Controller<ContaContabil> {

	public ContaContabilController() {
		super(ContaContabil.class);
	}
}
