/*
 * Stand-in for the SICAP framework (not the maker's code): the header of a remessa (its
 * InfoRemessa.xml) as stored in the local database. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;

@Entity
public class InfoRemessa extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	private String idUnidadeGestora;
	private int exercicio;
	private int bimestre;
	private String nomeUnidadeGestora;
	private String chave;
	/** A remessa taken into the analysis; look-ups ask for it. */
	private boolean ativa = true;

	public InfoRemessa() {
	}

	public InfoRemessa(String idUnidadeGestora, int bimestre, int exercicio, boolean ativa) {
		this.idUnidadeGestora = idUnidadeGestora;
		this.bimestre = bimestre;
		this.exercicio = exercicio;
		this.ativa = ativa;
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
	}

	public void setNomeUnidadeGestora(String nomeUnidadeGestora) {
		this.nomeUnidadeGestora = nomeUnidadeGestora;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public boolean isAtiva() {
		return ativa;
	}
}
