/*
 * Stand-in for the SICAP framework (not the maker's code): asks the court's server from which
 * bimestre a unit's remessas must be read, written from the program's calls. See README,
 * "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import java.io.IOException;

public class RemessaService {

	private static final RemessaService INSTANCIA = new RemessaService();

	public static RemessaService getInstance() {
		return INSTANCIA;
	}

	/** The lowest bimestre of the exercise the server holds from the unit, or the asked one. */
	public int getBimestreVigente(String idUnidadeGestora, int exercicio, int bimestre) throws IOException {
		String caminho = "/bimestre-vigente?unidade=" + ClienteWebService.codifica(idUnidadeGestora)
				+ "&exercicio=" + exercicio + "&bimestre=" + bimestre;
		String resposta = ClienteWebService.get(caminho);
		if (resposta == null) {
			throw new IOException("GET " + caminho + ": HTTP 404");
		}
		return Integer.parseInt(resposta.trim());
	}
}
