/*
 * Stand-in for the SICAP framework (not the maker's code). See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
