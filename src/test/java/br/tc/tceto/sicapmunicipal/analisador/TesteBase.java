package br.tc.tceto.sicapmunicipal.analisador;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.sun.net.httpserver.HttpServer;

import servidortce.ServidorTce;

/**
 * What the tests share: the court's server stand-in, started once in this JVM on a free port that
 * sicap.webservice points at (as the README's start does), the closer of the dialogs the program
 * opens (Dialogos), and the runs of the packaged program in a JVM of its own. Tests run in
 * target/test-work (pom.xml), which the program uses as its working folder.
 */
public abstract class TesteBase {

	public static final File PROJETO = new File("../..").getAbsoluteFile().toPath().normalize().toFile();
	public static final File DADOS = new File(PROJETO, "stubs/tce-server/dados");
	/** Folders of one run of the tests. */
	public static final Path TMP = new File("tmp").getAbsoluteFile().toPath();
	public static File recebidas;
	private static HttpServer servidor;
	private static int porta;

	@BeforeAll
	public static synchronized void ambiente() throws IOException {
		if (servidor == null) {
			apagar(new File("xml"));
			apagar(TMP.toFile());
			new File("xml").mkdirs();
			Files.createDirectories(TMP);
			recebidas = Files.createTempDirectory(TMP, "recebidas").toFile();
			servidor = ServidorTce.iniciar(0, DADOS, new File(PROJETO, "target"), recebidas);
			porta = servidor.getAddress().getPort();
			System.setProperty("sicap.webservice", url(porta));
			Dialogos.iniciar();
		}
	}

	@BeforeEach
	public void limparDialogos() {
		Dialogos.limpar();
	}

	public static String url(int porta) {
		return "http://127.0.0.1:" + porta + ServidorTce.RAIZ;
	}

	/** Stops the server, so the program finds it down. */
	public static void pararServidor() {
		servidor.stop(0);
	}

	public static void reiniciarServidor() throws IOException {
		servidor = ServidorTce.iniciar(porta, DADOS, new File(PROJETO, "target"), recebidas);
	}

	/** Clicks the button on the Swing event thread, as a user does; returns when its action has ended. */
	public static void clicar(AbstractButton botao) throws Exception {
		SwingUtilities.invokeAndWait(botao::doClick);
	}

	/** A sample remessa folder of src/test/resources/remessas, copied so the test may change it. */
	public static File amostra(String nome) throws IOException {
		Path origem = new File(PROJETO, "src/test/resources/remessas/" + nome).toPath();
		Path copia = Files.createTempDirectory(TMP, nome);
		try (Stream<Path> arquivos = Files.list(origem)) {
			for (Path arquivo : (Iterable<Path>) arquivos::iterator) {
				Files.copy(arquivo, copia.resolve(arquivo.getFileName()));
			}
		}
		return copia.toFile();
	}

	public static void escrever(File arquivo, String texto) throws IOException {
		Files.writeString(arquivo.toPath(), texto, StandardCharsets.UTF_8);
	}

	public static void apagar(File arquivo) {
		if (arquivo.exists()) {
			try (Stream<Path> caminhos = Files.walk(arquivo.toPath())) {
				caminhos.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The packaged program installed as its users have it: app/ with the jar and lib/, and runtime/ beside it. */
	public static File instalar() throws IOException {
		File instalacao = Files.createTempDirectory(TMP, "instalacao").toFile();
		Path app = instalacao.toPath().resolve("app");
		Files.createDirectories(app.resolve("lib"));
		Files.copy(new File(PROJETO, "target/analisador-2024.jar").toPath(), app.resolve("analisador-2024.jar"));
		for (File lib : new File(PROJETO, "target/lib").listFiles()) {
			Files.copy(lib.toPath(), app.resolve("lib").resolve(lib.getName()));
		}
		Files.createDirectories(instalacao.toPath().resolve("runtime"));
		Files.createSymbolicLink(instalacao.toPath().resolve("runtime/bin"), Path.of(System.getProperty("java.home"), "bin"));
		return instalacao;
	}

	/** The output and exit code of a run of the program in a JVM of its own, its dialogs closed by Filho. */
	public record Execucao(String saida, int codigo) {
	}

	public static Execucao executar(File pasta, String classpath, String... argumentos) throws Exception {
		List<String> comando = new ArrayList<String>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", classpath + File.pathSeparator + new File(PROJETO, "target/test-classes")));
		comando.addAll(Arrays.asList(argumentos));
		Process processo = new ProcessBuilder(comando).directory(pasta.getAbsoluteFile()).redirectErrorStream(true).start();
		String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		processo.waitFor(60, TimeUnit.SECONDS);
		return new Execucao(saida, processo.exitValue());
	}
}
