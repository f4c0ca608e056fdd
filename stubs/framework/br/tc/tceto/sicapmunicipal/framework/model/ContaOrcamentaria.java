/*
 * Stand-in for the SICAP framework (not the maker's code). A budget account. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;

@Entity
public class ContaOrcamentaria extends Conta {

	private static final long serialVersionUID = 1L;
}
