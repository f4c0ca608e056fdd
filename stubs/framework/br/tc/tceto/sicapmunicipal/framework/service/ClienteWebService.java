/*
 * Stand-in for the SICAP framework (not the maker's code): the HTTP client its services share to
 * reach the court's web service, written from the program's calls. See README, "stubs/framework".
 * The stand-in server (stubs/tce-server) reads and writes its XML with the same xstream().
 */
package br.tc.tceto.sicapmunicipal.framework.service;

import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;
import br.tc.tceto.sicapmunicipal.framework.service.model.Unidade;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ClienteWebService {

	public static final String URL_PADRAO = "https://www.portal.example/webservice-quarkus/api";

	private static final HttpClient CLIENTE = HttpClient.newBuilder()
			.version(HttpClient.Version.HTTP_1_1)
			.connectTimeout(Duration.ofSeconds(10))
			.build();

	private ClienteWebService() {
	}

	/** The base address: the system property sicap.webservice, read at each call. */
	public static String getUrlBase() {
		return System.getProperty("sicap.webservice", URL_PADRAO);
	}

	/** XStream with the aliases and allowed types both sides use. */
	public static XStream xstream() {
		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] { "br.tc.tceto.sicapmunicipal.**" });
		xstream.allowTypes(new Class<?>[] { ArrayList.class, LinkedList.class });
		xstream.alias("autenticacao", Autenticacao.class);
		xstream.alias("unidade", Unidade.class);
		xstream.alias("contaContabil", ContaContabil.class);
		xstream.alias("contaOrcamentaria", ContaOrcamentaria.class);
		return xstream;
	}

	/** One path part, URL-encoded (null as empty). */
	public static String codifica(String parte) {
		return parte == null ? "" : URLEncoder.encode(parte, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** GET of a text reply: the body, null on 404; IOException when unreachable or on any other status. */
	public static String get(String caminho) throws IOException {
		byte[] corpo = getBytes(caminho);
		return corpo == null ? null : new String(corpo, StandardCharsets.UTF_8);
	}

	/** GET of a list the server must have; IOException when it hasn't (404) or can't be reached. */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getLista(String caminho) throws IOException {
		String xml = get(caminho);
		if (xml == null) {
			throw new IOException("GET " + caminho + ": não encontrado no servidor");
		}
		return (List<T>) xstream().fromXML(xml);
	}

	/** GET of the raw body: null on 404; IOException when unreachable or on any other status. */
	public static byte[] getBytes(String caminho) throws IOException {
		HttpResponse<byte[]> resposta = envia(HttpRequest.newBuilder(uri(caminho)).GET());
		if (resposta.statusCode() == 404) {
			return null;
		}
		if (resposta.statusCode() != 200) {
			throw new IOException("GET " + caminho + ": HTTP " + resposta.statusCode());
		}
		return resposta.body();
	}

	/** POST of bytes: the status code; IOException when unreachable. */
	public static int post(String caminho, byte[] corpo, String tipo) throws IOException {
		HttpRequest.Builder pedido = HttpRequest.newBuilder(uri(caminho))
				.header("Content-Type", tipo)
				.POST(HttpRequest.BodyPublishers.ofByteArray(corpo));
		return envia(pedido).statusCode();
	}

	private static URI uri(String caminho) {
		return URI.create(getUrlBase() + caminho);
	}

	private static HttpResponse<byte[]> envia(HttpRequest.Builder pedido) throws IOException {
		try {
			return CLIENTE.send(pedido.timeout(Duration.ofSeconds(60)).build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new InterruptedIOException("Pedido interrompido");
		} catch (IOException e) {
			throw new IOException("Servidor do TCE inacessível (" + getUrlBase() + ")", e);
		}
	}
}
