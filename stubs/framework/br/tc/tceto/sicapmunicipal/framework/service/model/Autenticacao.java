/*
 * Stand-in for the SICAP framework (not the maker's code): the court's answer about an
 * authorization key, written from what the analyser calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service.model;

public class Autenticacao {

	private String chave;
	private String idUnidadeGestora;
	/** Null when the answer holds only the opcao of a signed, queued or used key. */
	private Integer bimestre;
	private int exercicio;
	private String nomeUnidadeGestora;
	private int poder;
	/** "Q" or "S" (RGF period), or "assinada", "fila", "utilizada". */
	private String opcao;
	private String responsavel;
	private int quantidadeAssinaturas;
	private String tipo;
	private boolean ehUnidadeFilhaPrincipal;

	/** The answer for a key that can no longer be used: only its opcao. */
	public Autenticacao(String opcao) {
		this.opcao = opcao;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public Integer getBimestre() {
		return bimestre;
	}

	public int getExercicio() {
		return exercicio;
	}

	public String getNomeUnidadeGestora() {
		return nomeUnidadeGestora;
	}

	public int getPoder() {
		return poder;
	}

	public String getOpcao() {
		return opcao;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public int getQuantidadeAssinaturas() {
		return quantidadeAssinaturas;
	}

	public String getTipo() {
		return tipo;
	}

	public boolean isEhUnidadeFilhaPrincipal() {
		return ehUnidadeFilhaPrincipal;
	}
}
