/*
 * Stand-in for the SICAP framework (not the maker's code): fetches an exercise's plan of accounts
 * from the court's server, written from the program's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;

import java.io.IOException;
import java.util.List;

public class PlanoContasService {

	private static final PlanoContasService INSTANCIA = new PlanoContasService();

	public static PlanoContasService getInstance() {
		return INSTANCIA;
	}

	public List<ContaContabil> getPlanoContas(int exercicio) throws IOException {
		return ClienteWebService.getLista("/plano-contas/" + exercicio);
	}
}
