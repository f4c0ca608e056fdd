/*
 * Stand-in for the SICAP framework (not the maker's code): the RGF publication declaration (page 5). See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

public class PublicacaoRGF extends Publicacao {
}
