package br.tc.tceto.sicapmunicipal.analisador.service;

import br.tc.tceto.sicapmunicipal.analisador.model.Arquivo;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;

import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the files of the current release (name and SHA-256), which the update
 * check compares with the installed ones.
 */
public class AtualizacaoService {

	private static final AtualizacaoService instance = new AtualizacaoService();

	private AtualizacaoService() {
	}

	public static AtualizacaoService getInstance() {
		return instance;
	}

	/**
	 * Throws on any failure (server unreachable, a status other than 200, a reply that isn't the
	 * list), so the caller can tell "no update" from "could not check".
	 */
	@SuppressWarnings("unchecked")
	public List<Arquivo> getArquivosAtualizacao(int ano) throws Exception {
		HttpClient httpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
				.connectTimeout(Duration.ofSeconds(10)).build();
		HttpRequest httpRequest = HttpRequest.newBuilder().uri(URI.create(Atualizador.URL_WEBSERVICE + "/atualizacao/" + ano))
				.timeout(Duration.ofSeconds(60)).header("Accept", "application/xml").GET().build();
		HttpResponse<String> httpResponse = httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		if (httpResponse.statusCode() != 200) {
			throw new IOException("Lista de atualização: HTTP " + httpResponse.statusCode());
		}

		XStream xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypes(new Class<?>[] { Arquivo.class, ArrayList.class });
		xstream.alias("arquivo", Arquivo.class);
		return (List<Arquivo>) xstream.fromXML(httpResponse.body());
	}
}
