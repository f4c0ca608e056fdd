package br.tc.tceto.sicapmunicipal.analisador.util;

import br.tc.tceto.sicapmunicipal.analisador.application.Application;
import br.tc.tceto.sicapmunicipal.analisador.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.analisador.application.ApplicationMessageType;
import br.tc.tceto.sicapmunicipal.analisador.main.Main;
import br.tc.tceto.sicapmunicipal.analisador.model.Arquivo;
import br.tc.tceto.sicapmunicipal.analisador.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.framework.util.OrientacaoPopUp;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Atualizador {

	/**
	 * Base address of the court's web service, set by the system property sicap.webservice.
	 */
	public static final String URL_WEBSERVICE = System.getProperty("sicap.webservice", "https://www.portal.example/webservice-quarkus/api");

	/**
	 * Endpoint queried once per call by obterHtmlNoticias; the body is shown as HTML on the start
	 * page.
	 */
	public static final String URL_DOWNLOAD_NOTICIAS = URL_WEBSERVICE + "/noticias";

	/**
	 * Returns the response body whatever the HTTP status, or null when the request fails or the
	 * thread is interrupted; callers treat null as "no connection".
	 */
	public static String obterHtmlNoticias() {

		// Creating a HttpClient object
		HttpClient httpclient = HttpClient.newHttpClient();

		// Creating a HttpRequest object
		HttpRequest httpRequest = HttpRequest.newBuilder().uri(URI.create(URL_DOWNLOAD_NOTICIAS))
				.version(HttpClient.Version.HTTP_1_1).header("Accept", "text/html").GET().build();
		try {
			// Sending the HTTP request and receiving the HTTP response as a String
			HttpResponse<String> httpResponse = httpclient.send(httpRequest, HttpResponse.BodyHandlers.ofString());

			return httpResponse.body();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			if (e instanceof InterruptedException) {
				// Restoring the interrupt flag lets code further up the stack still see the
				// interruption after this method swallows it.
				Thread.currentThread().interrupt(); // Re-interrompe a thread caso uma InterruptedException tenha sido
													// capturada
			}
		}
		return null;
	}

	/**
	 * Reads the whole stream with the platform default charset and joins lines with no separator,
	 * so "a\nb" becomes "ab". The stream is not closed here.
	 */
	public static String fromStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder out = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			out.append(line);
		}

		return out.toString();
	}

	/**
	 * Verifica se existe atualizacao no servidor e, se o usuario aceitar, inicia o
	 * gerenciador de atualizacao e encerra a aplicacao.
	 * 
	 * @return true se ocorreu erro ao verificar a atualizacao
	 */
	public static boolean buscarAtualizacao() {
		try {
			// Any failure while checking or launching, including a failed rename of the manager,
			// ends in the outer catch and shows the guidance popup.
			if (existeAtualizacao()) {
				try {
					String[] options = { "Sim", "Não" };
					int opcao = JOptionPane.showOptionDialog(Main.wizard,
							"Existe uma nova atualização! \n" + "Deseja atualizar o SICAP Analisador?", "Aplicação",
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

					if (opcao == JOptionPane.YES_OPTION) {

						String pathGerenciadorAtualizacao = Application.getPathAbsolutoLib()
								+ Application.NOME_ARQUIVO_GERENCIADOR_ATUALIZACAO;
						String pathRuntime = Application.getPathRuntimeJava();

						System.out.println(pathGerenciadorAtualizacao);
						ProcessBuilder processBuilder = null;

						if (Application.getPathComJar().isEmpty()) {
							processBuilder = new ProcessBuilder(pathRuntime, "-cp", pathGerenciadorAtualizacao,
									"br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main");
						} else {
							// File drops the trailing "/", leaving the manager jar's path.
							pathGerenciadorAtualizacao = new File(pathGerenciadorAtualizacao).getAbsolutePath();
							processBuilder = new ProcessBuilder(pathRuntime, "-cp", pathGerenciadorAtualizacao,
									"br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main",
									Application.getPathComJar());
						}

						processBuilder.inheritIO();
						processBuilder.start();

						// Exits only once the user accepted and the manager started.
						System.exit(-1);
					}

				} catch (IOException e) {
					System.out.println("Erro ao chamar um novo aplicativo.");
					e.printStackTrace();
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SwingUtilities.invokeLater(() -> {
				OrientacaoPopUp.exibirOrientacao();
			});
			return true;
		}
		return false;
	}

	/**
	 * Verifica se existe uma atualizacao no servidor
	 * 
	 * @return true se existe atualizacao
	 * @throws ApplicationException
	 */
	private static Boolean existeAtualizacao() throws ApplicationException {
		try {
			// Inside the IDE the check is skipped, so no server call or rename happens during
			// development.
			if (Application.isRunningInIDE())
				return false;

			// Runs before the hash comparison so a manager downloaded earlier replaces the current
			// one before it can be launched.
			verificarNovaVersaoGerenciador();

			List<Arquivo> listaArquivos = AtualizacaoService.getInstance().getArquivosAtualizacao(2024);

			// Stops at the first file whose hash differs; a local file that cannot be hashed
			// aborts the whole check as a connection error.
			for (Arquivo arquivo : listaArquivos) {
				System.out.println(arquivo.getNome());
				try {
					if (isArquivoNovo(arquivo))
						return true;
				} catch (ApplicationException e) {
					e.printStackTrace();
					throw e;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApplicationException("Erro ao conectar com servidor", ApplicationMessageType.ERROR_MESSAGE);

		}
		return false;
	}

	/**
	 * Verifica se existe um novo gerenciador de atualização já baixado,
	 * caso o mesmo exista é realizado o renome do arquivo para que o mesmo possa
	 * ser utilizado.
	 * 
	 * @throws ApplicationException
	 */
	private static void verificarNovaVersaoGerenciador() throws ApplicationException {
		String pathAtual = Application.getPathAbsolutoLib() + Application.NOME_ARQUIVO_GERENCIADOR_ATUALIZACAO;
		File arquivoAtual = new File(pathAtual);
		// The manager jar's path (File drops the trailing "/") plus "DOWNLOAD".
		File arquivoNovo = new File(arquivoAtual.getPath() + "DOWNLOAD");

		if (arquivoNovo.exists()) {
			if (arquivoAtual.exists()) {
				if (arquivoAtual.delete()) {
					System.out.println("Aquivo deletado com sucesso!");
				}
			}

			// The rename fails while the current file is still held open, which is why the message
			// asks whether the Analisador is open.
			if (!arquivoNovo.renameTo(arquivoAtual)) {
				throw new ApplicationException("Atualização Falhou! " + Application.NOME_ARQUIVO_GERENCIADOR_ATUALIZACAO + ". \n"
						+ " Verifique se o Analisador se encontra aberto. \n"
						+ " Se o problema continuar, por favor, entre em contato com o SICAP.");
			}
		}
	}

	/**
	 * 
	 * @param arquivoServidor
	 * @return se o arquivo servidor nao bate o hash com o atual garante que o mesmo
	 *         é novo
	 * @throws ApplicationException
	 */
	private static boolean isArquivoNovo(Arquivo arquivoServidor) throws ApplicationException {
		String pathArquivoLocal = null;
		System.out.println(arquivoServidor.getNome());

		// The main jar sits in the jar folder; every other listed file is looked up in the lib
		// folder.
		if (arquivoServidor.getNome().equals("analisador-2024.jar")) {
			pathArquivoLocal = Application.getPathAbsolutoJar() + arquivoServidor.getNome();
		} else {
			pathArquivoLocal = Application.getPathAbsolutoLib() + arquivoServidor.getNome();
		}
		String hashArquivoLocal = "";
		try {
			hashArquivoLocal = HashFile.getHashSHA256(pathArquivoLocal);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new ApplicationException(e.toString());
		}

		// Local é exatamente igual ao do servidor
		if (hashArquivoLocal.equals(arquivoServidor.getHash())) {
			return false;
		}
		return true;
	}

}
