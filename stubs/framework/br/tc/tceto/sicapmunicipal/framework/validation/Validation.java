/*
 * Stand-in for the SICAP framework (not the maker's code): the date rule and the layout's file
 * set, written from the analyser's calls. The layout is the stand-in's own, kept small: every
 * bimestre sends InfoRemessa.xml, bimestre 0 (orcamento) Orcamento.xml and bimestres 1 to 14
 * MovimentoContabil.xml. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Validation {

	/** A real date written dd/MM/yyyy, such as 28/02/2025; 30/02/2025 or 1/2/2025 are not. */
	public static boolean validaData(String data) {
		if (data == null || !data.matches("\\d{2}/\\d{2}/\\d{4}")) {
			return false;
		}
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		formato.setLenient(false);
		try {
			formato.parse(data);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** The layout files (names without ".xml") of a bimestre. */
	public static List<String> getArquivosLayout(int bimestre) {
		List<String> arquivos = new ArrayList<String>();
		arquivos.add("InfoRemessa");
		arquivos.add(bimestre == 0 ? "Orcamento" : "MovimentoContabil");
		return arquivos;
	}

	/** The required layout files of the bimestre that are missing from the names sent. */
	public static List<String> validaObrigatorio(List<String> nomes, int bimestre) {
		List<String> faltantes = new ArrayList<String>();
		for (String arquivo : getArquivosLayout(bimestre)) {
			if (nomes.stream().noneMatch(arquivo::equalsIgnoreCase)) {
				faltantes.add(arquivo);
			}
		}
		return faltantes;
	}

	/** The names sent that are no layout file of the bimestre. */
	public static List<String> verificaArquivosNaoAceitos(List<String> nomes, int bimestre) {
		List<String> layout = getArquivosLayout(bimestre);
		List<String> naoAceitos = new ArrayList<String>();
		for (String nome : nomes) {
			if (layout.stream().noneMatch(nome::equalsIgnoreCase)) {
				naoAceitos.add(nome);
			}
		}
		return naoAceitos;
	}
}
