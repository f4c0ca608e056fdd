/*
 * Stand-in for the SICAP framework (not the maker's code): one message of an analysis, written
 * from what the analyser calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import java.util.List;

public class Mensagem {

	/** The page sorts by type descending, so ERRO is the highest and is listed first. */
	public static final Integer INFO = 0;
	public static final Integer AVISO = 1;
	public static final Integer ERRO = 2;

	private final String arquivo;
	private final Integer tipo;
	private final String texto;

	public Mensagem(String arquivo, Integer tipo, String texto) {
		this.arquivo = arquivo;
		this.tipo = tipo;
		this.texto = texto;
	}

	public static boolean possuiErros(List<Mensagem> mensagens) {
		return mensagens.stream().anyMatch(m -> ERRO.equals(m.getTipo()));
	}

	public String getArquivo() {
		return arquivo;
	}

	public Integer getTipo() {
		return tipo;
	}

	public String getTexto() {
		return texto;
	}

	public String getNomeTipo() {
		return ERRO.equals(tipo) ? "ERRO" : AVISO.equals(tipo) ? "AVISO" : "INFO";
	}

	@Override
	public String toString() {
		return getNomeTipo() + " - " + arquivo + " - " + texto;
	}
}
