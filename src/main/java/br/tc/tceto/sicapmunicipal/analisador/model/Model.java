/*
 * Base for model classes that save themselves to, and load themselves from, an XML file through
 * XStream. The file is xml/<lowercase simple class name>.xml and its root element carries the same
 * lowercase name, so a Remessa maps to xml/remessa.xml with root <remessa>. criaXML and lerXML
 * compute the same path, which lets a later lerXML read back what criaXML wrote. Both paths are
 * relative to the working directory, and the xml folder must already exist.
 */
package br.tc.tceto.sicapmunicipal.analisador.model;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.StaxDriver;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * T is meant to be the subclass itself, as in Remessa extends Model<Remessa>, so lerXML can return
 * that type.
 */
public abstract class Model<T> {

	/**
	 * Replaces the whole file with this object's current fields. A write failure, such as a
	 * missing xml folder, is only printed, and the file may be left partly written.
	 */
	public void criaXML() {
		XStream xstream = new XStream(new StaxDriver());
		xstream.alias(getClass().getSimpleName().toLowerCase(), getClass());
		File arquivo = new File("xml/" + getClass().getSimpleName().toLowerCase() + ".xml");
		try {
			FileOutputStream gravar = new FileOutputStream(arquivo);
			// The string is converted to bytes with the platform's default charset.
			gravar.write(xstream.toXML(this).getBytes());
			gravar.close();
		} catch (IOException ex) {
			System.out.println(ex);
		}
	}

	/**
	 * Returns null when the file is missing, cannot be read or holds no valid object, so callers
	 * must handle null.
	 */
	public T lerXML(){
		try {
			final String arquivo = "xml/" + getClass().getSimpleName().toLowerCase() + ".xml";
			if(!new File(arquivo).exists()){
				return null;
			}
			XStream xStream = new XStream(new StaxDriver());
			// With the default security set up, only types in this class's hierarchy and under the
			// project's package tree may be created. Any other type in the file raises an
			// XStreamException, and the method then returns null.
			XStream.setupDefaultSecurity(xStream);
			xStream.allowTypeHierarchy(getClass());
			xStream.allowTypesByWildcard(new String[] { "br.tc.tceto.sicapmunicipal.**" });
			xStream.alias(getClass().getSimpleName().toLowerCase(), getClass());
			// Processes the subclass's XStream annotations so that reading follows any field
			// mappings they declare.
			xStream.processAnnotations(getClass());
			try (BufferedReader input = new BufferedReader(new FileReader(arquivo))) {
				// The cast is unchecked, so if the file's root object is not a T the error shows
				// up only where the caller uses the result.
				return (T)xStream.fromXML(input);
			}
		} catch (IOException | XStreamException ex) {
			System.out.println("lerXMLexception");
			ex.printStackTrace();
			return null;
		}
	}
}
