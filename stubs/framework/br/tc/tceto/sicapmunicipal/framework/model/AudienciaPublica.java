/*
 * Stand-in for the SICAP framework (not the maker's code): the public hearing declaration (page 6). See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

public class AudienciaPublica extends Publicacao {
}
