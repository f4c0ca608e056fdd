/*
 * Stand-in for the SICAP framework (not the maker's code): asks the court's server about an
 * authorization key, written from the program's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;

import java.io.IOException;

public class AutenticacaoService {

	private static final AutenticacaoService INSTANCIA = new AutenticacaoService();

	public static AutenticacaoService getInstance() {
		return INSTANCIA;
	}

	/** The key's record; null for a key the server doesn't know; IOException when unreachable. */
	public Autenticacao validarChave(String chave) throws IOException {
		String xml = ClienteWebService.get("/autenticacao/" + ClienteWebService.codifica(chave));
		return xml == null ? null : (Autenticacao) ClienteWebService.xstream().fromXML(xml);
	}
}
