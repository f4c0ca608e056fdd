/*
 * Stand-in for the SICAP framework (not the maker's code): a date with the dd/MM/yyyy forms the
 * analyser reads and shows, written from its calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Date extends java.util.Date {

	private static final long serialVersionUID = 1L;

	public Date() {
		super();
	}

	public Date(long time) {
		super(time);
	}

	/**
	 * Lenient, as PeriodoRemessa builds months such as "010" (October).
	 */
	public Date(String data) throws ParseException {
		super(new SimpleDateFormat("dd/MM/yyyy").parse(data).getTime());
	}

	public boolean isBiggerThan(java.util.Date outra) {
		return after(outra);
	}

	public boolean isSmallerThan(java.util.Date outra) {
		return before(outra);
	}

	public String toStringDate() {
		return new SimpleDateFormat("dd/MM/yyyy").format(this);
	}

	public String toStringDateAndHour() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(this);
	}
}
