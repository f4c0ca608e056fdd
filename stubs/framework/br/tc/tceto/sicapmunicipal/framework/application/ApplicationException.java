/*
 * Stand-in for the SICAP framework (not the maker's code). See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;
}
