/*
 * Stand-in for the SICAP framework (not the maker's code): the working folders, zipping and the
 * exchange of remessa zips with the court's server, written from the program's calls. See README,
 * "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.service.ClienteWebService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Unidade;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Envio {

	/** Makes xml/ and xml/<ano> in the working folder. */
	public static boolean criaDiretorioBasico(int ano) {
		File pasta = new File(diretorioAtual(), "xml" + File.separator + ano);
		return pasta.mkdirs() || pasta.isDirectory();
	}

	public static String diretorioAtual() {
		return new File("").getAbsolutePath();
	}

	/** The unit's parent name on the server; null when unknown or unreachable. */
	public static String getNomeMae(String idUnidadeGestora) {
		try {
			String xml = ClienteWebService.get("/unidades/" + ClienteWebService.codifica(idUnidadeGestora));
			return xml == null ? null : ((Unidade) ClienteWebService.xstream().fromXML(xml)).getNomeMae();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each earlier bimestre of the exercise the server holds (and this one when revalidating),
	 * unzipped into pasta/xml/<ex>/<b>/<id>/ in place of what was there.
	 */
	public static void copiaRemessasAnteriores(String idUnidadeGestora, int exercicio, int bimestre, String pasta) throws IOException {
		int ultimo = SicapFactory.isRevalidar() ? bimestre : bimestre - 1;
		for (int b = 0; b <= ultimo; b++) {
			copiaRemessa(idUnidadeGestora, exercicio, b, pasta);
		}
	}

	/**
	 * The previous exercise's closing remessa (13 after 2025, else 7), unzipped into
	 * pasta/xml/<exercicio-1>/<b>/<id>/. False, with an AVISO in erros, when it can't be had.
	 */
	public static boolean copiaRemessa7ou13ExercicioAnterior(String idUnidadeGestora, int exercicio, int bimestre, String pasta, List<Mensagem> erros) {
		int anterior = exercicio - 1;
		int bimestreAnterior = exercicio > 2025 ? 13 : 7;
		String arquivo = "Remessa " + bimestreAnterior + "/" + anterior;
		String aviso;
		try {
			if (copiaRemessa(idUnidadeGestora, anterior, bimestreAnterior, pasta)) {
				return true;
			}
			aviso = "A remessa " + bimestreAnterior + " do exercício " + anterior + " não foi encontrada no servidor.";
		} catch (IOException e) {
			e.printStackTrace();
			aviso = "Não foi possível obter do servidor a remessa " + bimestreAnterior + " do exercício " + anterior + ": " + e.getMessage();
		}
		if (erros != null) {
			erros.add(new Mensagem(arquivo, Mensagem.AVISO, aviso));
		}
		return false;
	}

	/**
	 * Zips the regular files directly in pasta: only the layout files of the bimestre when
	 * bimestre >= 0, all of them when it is < 0; never the zip itself.
	 */
	public static boolean compactar(String zip, String pasta, int bimestre) {
		if (zip == null || pasta == null) {
			return false;
		}
		File arquivoZip = new File(zip).getAbsoluteFile();
		File[] arquivos = new File(pasta).listFiles(File::isFile);
		if (arquivos == null) {
			return false;
		}
		List<String> layout = bimestre >= 0 ? Validation.getArquivosLayout(bimestre) : null;
		List<File> escolhidos = new ArrayList<>();
		try {
			for (File arquivo : arquivos) {
				if (arquivo.getCanonicalFile().equals(arquivoZip.getCanonicalFile())) {
					continue;
				}
				if (layout == null || ehLayout(arquivo.getName(), layout)) {
					escolhidos.add(arquivo);
				}
			}
			escolhidos.sort(null);
			arquivoZip.getParentFile().mkdirs();
			try (ZipOutputStream saida = new ZipOutputStream(new FileOutputStream(arquivoZip))) {
				for (File arquivo : escolhidos) {
					saida.putNextEntry(new ZipEntry(arquivo.getName()));
					Files.copy(arquivo.toPath(), saida);
					saida.closeEntry();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Unzips zip into the folder that holds destino. */
	public static void descompactar(String zip, String destino) throws IOException {
		File arquivoZip = new File(zip);
		if (!arquivoZip.isFile()) {
			throw new FileNotFoundException("Arquivo não encontrado: " + arquivoZip.getAbsolutePath());
		}
		try (InputStream entrada = Files.newInputStream(arquivoZip.toPath())) {
			extrai(entrada, new File(destino).getAbsoluteFile().getParentFile());
		}
	}

	/**
	 * Uploads xml/<ex>/<b>/<id>/envio/remessas.zip with the key. The server decides from the key
	 * alone, so the other arguments are not sent. True when it took the remessa, false when it
	 * refused it (403).
	 */
	public static boolean enviar(String idUnidadeGestora, int exercicio, int bimestre, String opcao, int poder, String responsavel,
			String tipo, String chave, boolean chaveSimulada, boolean ehUnidadeFilhaPrincipal) throws RemoteException {
		File zip = new File(pastaRemessa(diretorioAtual(), exercicio, bimestre, idUnidadeGestora), "envio" + File.separator + "remessas.zip");
		int status;
		try {
			byte[] corpo = Files.readAllBytes(zip.toPath());
			status = ClienteWebService.post(caminhoRemessa(idUnidadeGestora, exercicio, bimestre)
					+ "?chave=" + ClienteWebService.codifica(chave), corpo, "application/zip");
		} catch (IOException e) {
			throw new RemoteException("Não foi possível enviar " + zip.getPath(), e);
		}
		if (status == 403) {
			return false;
		}
		if (status < 200 || status > 299) {
			throw new RemoteException("O servidor respondeu HTTP " + status + " ao envio");
		}
		return true;
	}

	private static boolean ehLayout(String nome, List<String> layout) {
		if (!nome.toLowerCase().endsWith(".xml")) {
			return false;
		}
		String base = nome.substring(0, nome.length() - 4);
		return layout.stream().anyMatch(base::equalsIgnoreCase);
	}

	private static String caminhoRemessa(String id, int exercicio, int bimestre) {
		return "/remessas/" + exercicio + "/" + bimestre + "/" + ClienteWebService.codifica(id);
	}

	/** The server's copy of a remessa, unzipped into pasta/xml/<ex>/<b>/<id>/ in place of what was there; false when it has none. */
	private static boolean copiaRemessa(String id, int exercicio, int bimestre, String pasta) throws IOException {
		byte[] zip = baixaRemessa(id, exercicio, bimestre);
		if (zip == null) {
			return false;
		}
		File destino = pastaRemessa(pasta, exercicio, bimestre, id);
		apaga(destino);
		extrai(new ByteArrayInputStream(zip), destino);
		return true;
	}

	/** The server's copy of a remessa, null when it has none. */
	private static byte[] baixaRemessa(String id, int exercicio, int bimestre) throws IOException {
		if (id == null || id.isEmpty()) {
			return null;
		}
		return ClienteWebService.getBytes(caminhoRemessa(id, exercicio, bimestre));
	}

	private static File pastaRemessa(String pasta, int exercicio, int bimestre, String id) {
		return new File(pasta, String.join(File.separator, "xml", "" + exercicio, "" + bimestre, id));
	}

	private static void extrai(InputStream zip, File destino) throws IOException {
		Path raiz = destino.toPath();
		Files.createDirectories(raiz);
		try (ZipInputStream entrada = new ZipInputStream(zip)) {
			for (ZipEntry item; (item = entrada.getNextEntry()) != null;) {
				Path alvo = raiz.resolve(item.getName());
				if (item.isDirectory()) {
					Files.createDirectories(alvo);
				} else {
					Files.createDirectories(alvo.getParent());
					Files.copy(entrada, alvo, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void apaga(File arquivo) {
		File[] filhos = arquivo.listFiles();
		if (filhos != null) {
			Arrays.stream(filhos).forEach(Envio::apaga);
		}
		arquivo.delete();
	}
}
