/*
 * Stand-in for the SICAP framework (not the maker's code). An account of the plan of accounts. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import jakarta.persistence.Entity;

@Entity
public class ContaContabil extends Conta {

	private static final long serialVersionUID = 1L;
}
