package br.tc.tceto.sicapmunicipal.analisador.model;

/**
 * A file of the installed release as the server lists it for the update check: its name (the
 * main jar, or a path relative to lib/) and its SHA-256 in lower-case hex.
 */
public class Arquivo {

	private String nome;
	private String hash;

	public Arquivo() {
	}

	public Arquivo(String nome, String hash) {
		this.nome = nome;
		this.hash = hash;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
