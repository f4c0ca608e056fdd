/*
 * Stand-in for the SICAP framework (not the maker's code): table and folder helpers, written from
 * the analyser's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class Geral {

	/** The last folder chosen on page 2 is kept in this file of the working folder. */
	private static final File ULTIMA_PASTA = new File("ultimapasta.txt");

	public static void limpaTabelaDados(DefaultTableModel model) {
		model.setRowCount(0);
	}

	/** The last folder saved, or "" when there is none. */
	public static String verUltimaPasta() {
		try {
			return ULTIMA_PASTA.exists() ? Files.readString(ULTIMA_PASTA.toPath(), StandardCharsets.UTF_8).trim() : "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void salvarUltimaPasta(String pasta) {
		try {
			Files.writeString(ULTIMA_PASTA.toPath(), pasta, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the table to the file, one line a row, its cells joined by " | ". */
	public void exportarTableModel(TableModel model, String arquivo) {
		try (PrintWriter saida = new PrintWriter(arquivo, StandardCharsets.UTF_8)) {
			for (int linha = 0; linha < model.getRowCount(); linha++) {
				StringBuilder texto = new StringBuilder();
				for (int coluna = 0; coluna < model.getColumnCount(); coluna++) {
					texto.append(coluna == 0 ? "" : " | ").append(model.getValueAt(linha, coluna));
				}
				saida.println(texto);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
