/*
 * Stand-in for the SICAP framework (not the maker's code): fetches an exercise's budget accounts
 * from the court's server, written from the program's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;

import java.io.IOException;
import java.util.List;

public class ContaOrcamentariaService {

	private static final ContaOrcamentariaService INSTANCIA = new ContaOrcamentariaService();

	public static ContaOrcamentariaService getInstance() {
		return INSTANCIA;
	}

	public List<ContaOrcamentaria> getContasOrcamentarias(int exercicio) throws IOException {
		return ClienteWebService.getLista("/contas-orcamentarias/" + exercicio);
	}
}
