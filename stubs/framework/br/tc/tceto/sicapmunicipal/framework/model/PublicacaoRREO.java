/*
 * Stand-in for the SICAP framework (not the maker's code): the RREO publication declaration (page 4). See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

public class PublicacaoRREO extends Publicacao {
}
