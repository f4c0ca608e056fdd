/*
 * Stand-in for the SICAP framework (not the maker's code): one record of Orcamento.xml, the
 * budgeted value of a budget account. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import java.math.BigDecimal;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

@Entity
public class Orcamento extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	private InfoRemessa remessa;
	private String contaOrcamentaria;
	@Column(precision = 17, scale = 2)
	private BigDecimal valor;

	public Orcamento() {
	}

	public Orcamento(InfoRemessa remessa, String contaOrcamentaria, BigDecimal valor) {
		this.remessa = remessa;
		this.contaOrcamentaria = contaOrcamentaria;
		this.valor = valor;
	}

	public String getContaOrcamentaria() {
		return contaOrcamentaria;
	}

	public BigDecimal getValor() {
		return valor;
	}
}
