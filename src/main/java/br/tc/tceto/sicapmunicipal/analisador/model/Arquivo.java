package br.tc.tceto.sicapmunicipal.analisador.model;

/**
 * A file of the installed release as the server lists it for the update check: its name (the
 * main jar, or a path relative to lib/) and its SHA-256 in lower-case hex.
 */
public class Arquivo {

	private String nome;
	private String hash;

	public Arquivo(String nome, String hash) {
		this.nome = nome;
		this.hash = hash;
	}

	public String getNome() {
		return nome;
	}

	public String getHash() {
		return hash;
	}
}
