package br.tc.tceto.sicapmunicipal.analisador.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class HashFile {

	/**
	 * The SHA-256 of the file as lower-case hex, the form the server lists for its update files.
	 */
	public static String getHashSHA256(String path) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		try (InputStream in = Files.newInputStream(Paths.get(path))) {
			byte[] buffer = new byte[8192];
			int tamanho;
			while ((tamanho = in.read(buffer)) > 0) {
				digest.update(buffer, 0, tamanho);
			}
		}
		return HexFormat.of().formatHex(digest.digest());
	}
}
