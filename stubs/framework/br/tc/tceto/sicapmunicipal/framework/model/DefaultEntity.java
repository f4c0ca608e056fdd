/*
 * Stand-in for the SICAP framework (not the maker's code): the base of its JPA entities, written
 * from what the analyser calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import java.io.Serializable;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class DefaultEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The remessa the analyser is working on, set by page 2. */
	private static InfoRemessa infoRemessaAtual;

	@Id
	@GeneratedValue
	private Long id;

	public static void setInfoRemessaAtual(InfoRemessa infoRemessa) {
		infoRemessaAtual = infoRemessa;
	}

	public Long getId() {
		return id;
	}
}
