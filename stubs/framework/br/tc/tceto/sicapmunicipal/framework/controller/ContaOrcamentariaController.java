/*
 * Stand-in for the SICAP framework (not the maker's code): the budget accounts in the local
 * database. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;

import java.util.List;

public class ContaOrcamentariaController extends Controller<ContaOrcamentaria> {

	public ContaOrcamentariaController() {
		super(ContaOrcamentaria.class);
	}

	/** The budget account with that code, or null. */
	public ContaOrcamentaria busca(String codigo) {
		List<ContaOrcamentaria> contas = em().createQuery("SELECT c FROM ContaOrcamentaria c WHERE c.codigo = :codigo", ContaOrcamentaria.class)
				.setParameter("codigo", codigo).getResultList();
		return contas.isEmpty() ? null : contas.get(0);
	}
}
