/*
 * Stand-in for the SICAP framework (not the maker's code): one record of MovimentoContabil.xml,
 * a debit (D) or credit (C) on an account of the plan of accounts. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

@Entity
public class MovimentoContabil extends DefaultEntity {

	private static final long serialVersionUID = 1L;

	/** The records seen in this run, to find repeated ones. */
	public static Set<MovimentoContabil> registros = new HashSet<MovimentoContabil>();

	@ManyToOne
	private InfoRemessa remessa;
	private String contaContabil;
	private String natureza;
	@Column(precision = 17, scale = 2)
	private BigDecimal valor;

	public MovimentoContabil() {
	}

	public MovimentoContabil(InfoRemessa remessa, String contaContabil, String natureza, BigDecimal valor) {
		this.remessa = remessa;
		this.contaContabil = contaContabil;
		this.natureza = natureza;
		this.valor = valor;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public String getNatureza() {
		return natureza;
	}

	public BigDecimal getValor() {
		return valor;
	}

	/** Two records are the same when they move the same value the same way on the same account of the same remessa. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MovimentoContabil)) {
			return false;
		}
		MovimentoContabil outro = (MovimentoContabil) obj;
		return remessa == outro.remessa && Objects.equals(contaContabil, outro.contaContabil)
				&& Objects.equals(natureza, outro.natureza) && valor.compareTo(outro.valor) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(contaContabil, natureza, valor.stripTrailingZeros());
	}
}
