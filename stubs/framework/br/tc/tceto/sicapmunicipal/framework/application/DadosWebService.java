/*
 * Stand-in for the SICAP framework (not the maker's code): asks the court's server whether the
 * unit of the remessa under analysis is in force in its exercise, written from the program's
 * calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.service.ClienteWebService;

public class DadosWebService {

	private static boolean unidadeVigente = false;

	/** The bimestre is not needed: vigência is by exercise. Throws when the server can't be reached. */
	public static void lerDados(String idUnidadeGestora, int exercicio, int bimestre) throws Exception {
		unidadeVigente = false;
		String unidade = ClienteWebService.get("/unidades/" + ClienteWebService.codifica(idUnidadeGestora)
				+ "?exercicio=" + exercicio);
		unidadeVigente = unidade != null;
	}

	/** Whether the last lerDados found the unit in force (false before any or after a failure). */
	public static boolean isUnidadeVigente() {
		return unidadeVigente;
	}
}
