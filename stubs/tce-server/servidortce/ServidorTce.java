/*
 * Stand-in for the court's web service (not its code): a small HTTP server on 127.0.0.1 that
 * answers the paths the analyser and the framework stand-in call, from the XML data in its data
 * folder (with the remessas it already holds under remessas/), the release folder and the folder
 * of received remessas. See README, "stubs/tce-server".
 *
 * java -cp "target/analisador-2024.jar:target/lib/*" servidortce.ServidorTce <porta> <dados> <release> <recebidas>
 */
package servidortce;

import br.tc.tceto.sicapmunicipal.analisador.model.Arquivo;
import br.tc.tceto.sicapmunicipal.analisador.util.HashFile;
import br.tc.tceto.sicapmunicipal.framework.model.Conta;
import br.tc.tceto.sicapmunicipal.framework.service.ClienteWebService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.framework.service.model.Unidade;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ServidorTce {

	public static final String RAIZ = "/webservice-quarkus/api";

	/** A test key: the unit's 14 digits, the exercise and a one-digit bimestre. */
	private static final Pattern CHAVE_TESTE = Pattern.compile("(\\d{14})-(\\d{4})-(\\d)");
	private static final Pattern INTEIRO = Pattern.compile("\\d{1,9}");
	private static final Pattern ID = Pattern.compile("\\d{1,14}");
	/** Keys in these states answer only their opcao and can't send. */
	private static final List<String> OPCOES_ENCERRADAS = List.of("assinada", "fila", "utilizada");

	private record Resposta(int status, String tipo, byte[] corpo) {
	}

	private final File dados;
	private final File release;
	private final File recebidas;
	private final XStream xstream;

	private ServidorTce(File dados, File release, File recebidas) {
		this.dados = dados;
		this.release = release;
		this.recebidas = recebidas;
		this.xstream = ClienteWebService.xstream();
		xstream.alias("arquivo", Arquivo.class);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.err.println("Uso: servidortce.ServidorTce <porta> <pasta de dados> <pasta da release> <pasta das recebidas>");
			System.exit(2);
		}
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]), new File(args[3]));
		System.out.println("ServidorTce em http://127.0.0.1:" + servidor.getAddress().getPort() + RAIZ);
	}

	/** Starts the server on 127.0.0.1 (port 0: any free one) and returns it; stop it with stop(0). */
	public static HttpServer iniciar(int porta, File dados, File release, File recebidas) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		ServidorTce tce = new ServidorTce(dados, release, recebidas);
		servidor.createContext(RAIZ + "/", tce::atende);
		servidor.start();
		return servidor;
	}

	private void atende(HttpExchange troca) throws IOException {
		Resposta resposta;
		try {
			resposta = responde(troca);
		} catch (Exception e) {
			e.printStackTrace();
			resposta = texto(500, "Erro no servidor: " + e);
		}
		System.out.println(troca.getRequestMethod() + " " + troca.getRequestURI() + " -> " + resposta.status());
		troca.getResponseHeaders().set("Content-Type", resposta.tipo());
		troca.sendResponseHeaders(resposta.status(), resposta.corpo().length == 0 ? -1 : resposta.corpo().length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(resposta.corpo());
		}
		troca.close();
	}

	private Resposta responde(HttpExchange troca) throws IOException {
		String[] p = troca.getRequestURI().getPath().substring(RAIZ.length() + 1).split("/");
		Map<String, String> q = parametros(troca.getRequestURI().getRawQuery());
		boolean get = troca.getRequestMethod().equals("GET");
		String recurso = p[0];
		if (get && p.length == 1 && recurso.equals("noticias")) {
			File html = new File(dados, "noticias.html");
			return html.isFile() ? new Resposta(200, "text/html; charset=UTF-8", Files.readAllBytes(html.toPath())) : texto(404, "Sem notícias");
		} else if (get && p.length == 2 && recurso.equals("atualizacao") && ehInteiro(p[1])) {
			return xml(arquivosRelease());
		} else if (get && p.length == 2 && recurso.equals("autenticacao")) {
			return autenticacao(p[1]);
		} else if (get && p.length == 2 && recurso.equals("unidades")) {
			return unidade(p[1], q.get("exercicio"));
		} else if (get && p.length == 1 && recurso.equals("bimestre-vigente")) {
			return bimestreVigente(q.get("unidade"), q.get("exercicio"), q.get("bimestre"));
		} else if (get && p.length == 2 && recurso.equals("plano-contas") && ehInteiro(p[1])) {
			return xml(contasDoExercicio("plano-contas.xml", Integer.parseInt(p[1])));
		} else if (get && p.length == 2 && recurso.equals("contas-orcamentarias") && ehInteiro(p[1])) {
			return xml(contasDoExercicio("contas-orcamentarias.xml", Integer.parseInt(p[1])));
		} else if (p.length == 4 && recurso.equals("remessas") && ehInteiro(p[1]) && ehInteiro(p[2]) && ID.matcher(p[3]).matches()) {
			File zip = arquivoRecebido(Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
			if (get) {
				byte[] guardada = zip.isFile() ? Files.readAllBytes(zip.toPath()) : remessaDosDados(Integer.parseInt(p[1]), Integer.parseInt(p[2]), p[3]);
				return guardada != null ? new Resposta(200, "application/zip", guardada) : texto(404, "Remessa não recebida");
			} else if (troca.getRequestMethod().equals("POST")) {
				return recebe(zip, p[3], Integer.parseInt(p[1]), Integer.parseInt(p[2]), q.get("chave"), troca.getRequestBody().readAllBytes());
			}
		}
		return texto(404, "Não encontrado");
	}

	/** The key's record; a test key answers the real key's record; a closed key only its opcao. */
	private Resposta autenticacao(String chave) throws IOException {
		Autenticacao registro = buscaChave(chave);
		Matcher teste = CHAVE_TESTE.matcher(chave);
		if (registro == null && teste.matches()) {
			registro = lista("chaves.xml", Autenticacao.class).stream()
					.filter(a -> daRemessa(a, teste.group(1), Integer.parseInt(teste.group(2)), Integer.parseInt(teste.group(3))))
					.findFirst().orElse(null);
			if (registro != null) {
				registro.setChave(chave); // the real key is not told to the holder of a test key
			}
		}
		if (registro == null) {
			return texto(404, "Chave desconhecida");
		}
		if (encerrada(registro)) {
			return xml(new Autenticacao(registro.getOpcao()));
		}
		return xml(registro);
	}

	private Resposta unidade(String id, String exercicio) throws IOException {
		if (exercicio != null && !ehInteiro(exercicio)) {
			return texto(400, "Exercício inválido");
		}
		Unidade unidade = lista("unidades.xml", Unidade.class).stream()
				.filter(u -> u.getId().equals(id)).findFirst().orElse(null);
		if (unidade == null || (exercicio != null && !unidade.isVigente(Integer.parseInt(exercicio)))) {
			return texto(404, "Unidade não encontrada ou não vigente");
		}
		return xml(unidade);
	}

	/** The lowest bimestre of the exercise received from the unit, or the asked one when none is lower. */
	private Resposta bimestreVigente(String unidade, String exercicio, String bimestre) {
		if (unidade == null || !ID.matcher(unidade).matches() || !ehInteiro(exercicio) || !ehInteiro(bimestre)) {
			return texto(400, "Informe unidade, exercicio e bimestre");
		}
		int menor = Integer.parseInt(bimestre);
		File[] pastas = new File(recebidas, "" + Integer.parseInt(exercicio)).listFiles(File::isDirectory);
		for (File pasta : pastas == null ? new File[0] : pastas) {
			if (ehInteiro(pasta.getName()) && arquivoRecebido(Integer.parseInt(exercicio), Integer.parseInt(pasta.getName()), unidade).isFile()) {
				menor = Math.min(menor, Integer.parseInt(pasta.getName()));
			}
		}
		return texto(200, "" + menor);
	}

	/** Stores the zip when the key is that remessa's, still open and with fewer than 3 signatures. */
	private Resposta recebe(File zip, String id, int exercicio, int bimestre, String chave, byte[] corpo) throws IOException {
		Autenticacao registro = chave == null ? null : buscaChave(chave);
		if (registro == null || !daRemessa(registro, id, exercicio, bimestre) || encerrada(registro)
				|| registro.getQuantidadeAssinaturas() >= 3) {
			return texto(403, "Chave não autorizada para esta remessa");
		}
		Files.createDirectories(zip.getParentFile().toPath());
		Files.write(zip.toPath(), corpo);
		return texto(200, "Remessa recebida");
	}

	/** A remessa the court already holds, dados/remessas/<ex>/<b>/<id>/, zipped; null when there is none. */
	private byte[] remessaDosDados(int exercicio, int bimestre, String id) throws IOException {
		File pasta = new File(dados, String.join(File.separator, "remessas", "" + exercicio, "" + bimestre, id));
		if (!pasta.isDirectory()) {
			return null;
		}
		Path zip = Files.createTempFile("remessa", ".zip");
		try {
			Envio.compactar(zip.toString(), pasta.getPath(), -1);
			return Files.readAllBytes(zip);
		} finally {
			Files.delete(zip);
		}
	}

	/** analisador-2024.jar and every file under lib/ of the release folder, with their SHA-256. */
	private List<Arquivo> arquivosRelease() throws IOException {
		List<Arquivo> arquivos = new ArrayList<>();
		File jar = new File(release, "analisador-2024.jar");
		if (jar.isFile()) {
			arquivos.add(new Arquivo(jar.getName(), sha256(jar.toPath())));
		}
		Path lib = new File(release, "lib").toPath();
		if (Files.isDirectory(lib)) {
			try (Stream<Path> caminhos = Files.walk(lib)) {
				for (Path arquivo : caminhos.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
					arquivos.add(new Arquivo(lib.relativize(arquivo).toString().replace(File.separatorChar, '/'), sha256(arquivo)));
				}
			}
		}
		return arquivos;
	}

	private List<Conta> contasDoExercicio(String arquivo, int exercicio) throws IOException {
		return lista(arquivo, Conta.class).stream().filter(c -> c.getExercicio() == exercicio).collect(Collectors.toCollection(ArrayList::new));
	}

	private Autenticacao buscaChave(String chave) throws IOException {
		return lista("chaves.xml", Autenticacao.class).stream()
				.filter(a -> a.getChave() != null && a.getChave().equalsIgnoreCase(chave)).findFirst().orElse(null);
	}

	private static boolean daRemessa(Autenticacao a, String id, int exercicio, int bimestre) {
		return id.equals(a.getIdUnidadeGestora()) && a.getExercicio() == exercicio
				&& a.getBimestre() != null && a.getBimestre() == bimestre;
	}

	private static boolean encerrada(Autenticacao a) {
		return a.getOpcao() != null && OPCOES_ENCERRADAS.contains(a.getOpcao().toLowerCase());
	}

	private File arquivoRecebido(int exercicio, int bimestre, String id) {
		return new File(recebidas, String.join(File.separator, "" + exercicio, "" + bimestre, id, "remessas.zip"));
	}

	/** A list from the data folder, read at each request. */
	private <T> List<T> lista(String arquivo, Class<T> tipo) throws IOException {
		String xml = Files.readString(new File(dados, arquivo).toPath(), StandardCharsets.UTF_8);
		List<T> lista = new ArrayList<>();
		for (Object item : (List<?>) xstream.fromXML(xml)) {
			lista.add(tipo.cast(item));
		}
		return lista;
	}

	private Resposta xml(Object objeto) {
		return new Resposta(200, "application/xml; charset=UTF-8", xstream.toXML(objeto).getBytes(StandardCharsets.UTF_8));
	}

	private static Resposta texto(int status, String texto) {
		return new Resposta(status, "text/plain; charset=UTF-8", texto.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean ehInteiro(String texto) {
		return texto != null && INTEIRO.matcher(texto).matches();
	}

	private static Map<String, String> parametros(String consulta) {
		Map<String, String> parametros = new HashMap<>();
		if (consulta != null) {
			for (String par : consulta.split("&")) {
				int igual = par.indexOf('=');
				if (igual > 0) {
					parametros.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
							URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parametros;
	}

	private static String sha256(Path arquivo) throws IOException {
		try {
			return HashFile.getHashSHA256(arquivo.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
