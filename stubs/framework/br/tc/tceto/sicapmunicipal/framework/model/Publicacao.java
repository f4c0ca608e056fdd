/*
 * Stand-in for the SICAP framework (not the maker's code): what the three declarations of pages
 * 4 to 6 share. Each is written to xml/<its class name in lower case>.xml, the names
 * Remessa.arquivos lists. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.model;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.thoughtworks.xstream.XStream;

public abstract class Publicacao {

	private String data;
	private String local;
	private String tipo;

	/** Writes the declaration; answers whether it could. */
	public boolean criaXML2() {
		String nome = getClass().getSimpleName().toLowerCase();
		XStream xstream = new XStream();
		xstream.alias(nome, getClass());
		try {
			Files.write(new File("xml", nome + ".xml").toPath(), xstream.toXML(this).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
