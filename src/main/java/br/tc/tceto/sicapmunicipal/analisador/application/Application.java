/*
 * Finds where the running code was loaded from and starts the update manager as a separate Java
 * process. pathConfig fills four path fields in one pass, and each getter calls it when its own
 * field is still null; getPathAbsolutoLib builds on getPathAbsolutoJar. main reads these paths,
 * launches the update manager's Main class with the chosen runtime, and blocks until that process
 * ends.
 */
package br.tc.tceto.sicapmunicipal.analisador.application;

import br.tc.tceto.sicapmunicipal.analisador.main.Main;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JOptionPane;

public class Application {

	private static String pathAbsolutoJar = null;
	private static String pathAbsolutoLib = null;
	private static String runtimeJava = null;
	private static String pathComJar = null;
	/**
	 * Starts as null like the other fields, so isRunningInIDE calls pathConfig on its first call.
	 */
	private static Boolean runningInIde = null;

	public static final String NOME_ARQUIVO_GERENCIADOR_ATUALIZACAO = "gerenciadoratualizacao-2024.jar/";

	private Application() {

	}

	private static void pathConfig() {
		try {
			// The code source location is a directory when classes run unpacked and the jar file
			// itself when packaged; toURI().getPath() decodes URL escapes such as %20.
			String path = Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
			File pathFile = new File(path);

			// Verifica se está rodando a partir da IDE (diretório) ou JAR
			if (pathFile.isDirectory()) {
				runningInIde = true; // Rodando na IDE
				pathComJar = ""; // Não há JAR
				runtimeJava = "java"; // Usa o runtime Java padrão
			} else {
				runningInIde = false;
				pathComJar = pathFile.getPath();
				// The runtime is expected two levels above the jar: a jar at
				// /opt/sicap/app/analisador.jar gives /opt/sicap/runtime/bin/java.
				runtimeJava = pathFile.getParentFile().getParent() + File.separator + "runtime" + File.separator + "bin"
						+ File.separator + "java";
			}
			pathAbsolutoJar = pathFile.getParent() + File.separator;
		} catch (URISyntaxException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.err.println("Erro ao obter o caminho de execução: " + e.getMessage());
			e.printStackTrace();
			System.exit(-1);
		}
	}

	public static boolean isRunningInIDE() {
		if (runningInIde == null) {
			pathConfig();
		}
		return runningInIde;
	}

	public static String getPathComJar() {

		if (pathComJar == null) {
			pathConfig();
		}
		return pathComJar;
	}

	public static String getPathRuntimeJava() {
		if (runtimeJava == null) {
			pathConfig();
		}
		return runtimeJava;
	}

	public static String getPathAbsolutoJar() {
		if (pathAbsolutoJar == null) {
			pathConfig();
		}
		return pathAbsolutoJar;
	}

	public static String getPathAbsolutoLib() {
		if (pathAbsolutoLib == null) {
			pathAbsolutoLib = getPathAbsolutoJar() + "lib" + File.separator;
		}
		return pathAbsolutoLib;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		String pathGerenciadorAtualizacao = getPathAbsolutoLib() + NOME_ARQUIVO_GERENCIADOR_ATUALIZACAO;
		String pathRuntime = getPathRuntimeJava();
		System.out.println(pathGerenciadorAtualizacao);

		ProcessBuilder processBuilder = null;

		// An empty jar path marks the IDE case; only a packaged run passes the jar folder to the
		// update manager as an argument.
		if (getPathComJar().isEmpty()) {
			processBuilder = new ProcessBuilder(pathRuntime, "-cp", pathGerenciadorAtualizacao,
					"br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main");
		} else {
			processBuilder = new ProcessBuilder(pathRuntime, "-cp", pathGerenciadorAtualizacao,
					"br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main", getPathAbsolutoJar());
		}

		// The child shares this process's console streams, so its output appears here and no pipe
		// is left to fill and block it.
		processBuilder.inheritIO();

		Process process = processBuilder.start();
		process.waitFor();

	}
}
