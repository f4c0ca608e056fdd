/*
 * Stand-in for the SICAP framework (not the maker's code): reads a folder's InfoRemessa.xml and
 * looks remessas up in the local database. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.LeitorXml;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JProgressBar;

public class InfoRemessaController extends Controller<InfoRemessa> {

	public static final String ARQUIVO = "InfoRemessa.xml";
	/** The header's text fields; exercicio and bimestre are numbers. */
	public static final String[] CAMPOS_TEXTO = { "idUnidadeGestora", "nomeUnidadeGestora" };

	public InfoRemessaController() {
		super(InfoRemessa.class);
	}

	/** The records of pasta/InfoRemessa.xml; empty when it is missing or unreadable, never null. */
	public List<InfoRemessa> lerXML(String pasta, InfoRemessa modelo, JProgressBar progressBar) {
		try {
			return ler(pasta);
		} catch (ValidationException e) {
			return new ArrayList<InfoRemessa>();
		}
	}

	/** The first record of pasta/InfoRemessa.xml, or null when it holds none; ValidationException when a record lacks a field. */
	public static InfoRemessa getInfoRemessaXML(String pasta) throws ValidationException {
		List<InfoRemessa> lista = ler(pasta);
		return lista.isEmpty() ? null : lista.get(0);
	}

	private static List<InfoRemessa> ler(String pasta) throws ValidationException {
		List<InfoRemessa> lista = new ArrayList<InfoRemessa>();
		try {
			for (Map<String, String> campos : LeitorXml.ler(new File(pasta, ARQUIVO))) {
				lista.add(paraInfoRemessa(campos));
			}
		} catch (Exception e) {
			throw new ValidationException("Não foi possível ler " + ARQUIVO + " em " + pasta, e);
		}
		return lista;
	}

	/** Throws when a text field is missing, or exercicio or bimestre is missing or not a number. */
	private static InfoRemessa paraInfoRemessa(Map<String, String> campos) {
		for (String campo : CAMPOS_TEXTO) {
			if (campos.getOrDefault(campo, "").isEmpty()) {
				throw new IllegalArgumentException("O campo " + campo + " não foi informado.");
			}
		}
		InfoRemessa info = new InfoRemessa(campos.get("idUnidadeGestora"), Integer.parseInt(campos.get("bimestre")),
				Integer.parseInt(campos.get("exercicio")), true);
		info.setNomeUnidadeGestora(campos.get("nomeUnidadeGestora"));
		return info;
	}

	public boolean existe(String idUnidadeGestora, int bimestre, int exercicio, boolean ativa) {
		return busca(new InfoRemessa(idUnidadeGestora, bimestre, exercicio, ativa)) != null;
	}

	/** The stored remessa of that unit, exercise and bimestre, or null. */
	public InfoRemessa busca(InfoRemessa remessa) {
		List<InfoRemessa> lista = em().createQuery("SELECT i FROM InfoRemessa i WHERE i.idUnidadeGestora = :id"
				+ " AND i.exercicio = :exercicio AND i.bimestre = :bimestre AND i.ativa = :ativa", InfoRemessa.class)
				.setParameter("id", remessa.getIdUnidadeGestora()).setParameter("exercicio", remessa.getExercicio())
				.setParameter("bimestre", remessa.getBimestre()).setParameter("ativa", remessa.isAtiva()).getResultList();
		return lista.isEmpty() ? null : lista.get(0);
	}
}
