/*
 * Stand-in for the SICAP framework (not the maker's code): a managing unit as the court's server
 * describes it, written from what the analyser needs. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.service.model;

import java.util.ArrayList;
import java.util.List;

public class Unidade {

	/** 14 digits. */
	private String id;
	private String nome;
	private String nomeMae;
	/** The exercises in which the unit is in force. */
	private List<Integer> exercicios = new ArrayList<>();

	public String getId() {
		return id;
	}

	public String getNomeMae() {
		return nomeMae;
	}

	public List<Integer> getExercicios() {
		return exercicios == null ? new ArrayList<>() : exercicios;
	}

	public boolean isVigente(int exercicio) {
		return getExercicios().contains(exercicio);
	}
}
