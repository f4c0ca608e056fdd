/*
 * Stand-in for the SICAP framework (not the maker's code): what an account of the plan of
 * accounts and a budget account share, as the court's server publishes them for an exercise.
 * See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class Conta extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String descricao;
	private int exercicio;

	public String getCodigo() {
		return codigo;
	}

	public int getExercicio() {
		return exercicio;
	}
}
