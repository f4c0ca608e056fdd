/*
 * Stand-in for the SICAP framework (not the maker's code): reads a layout file of the stand-in's
 * own small layout, a root element whose children are the records and whose grandchildren are
 * the fields. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LeitorXml {

	/** The records of the file, each field name to its trimmed text; throws when the file can't be read. */
	public static List<Map<String, String>> ler(File arquivo) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element raiz = fabrica.newDocumentBuilder().parse(arquivo).getDocumentElement();
		List<Map<String, String>> registros = new ArrayList<Map<String, String>>();
		for (Element registro : filhos(raiz)) {
			Map<String, String> campos = new LinkedHashMap<String, String>();
			for (Element campo : filhos(registro)) {
				campos.put(campo.getTagName(), campo.getTextContent().trim());
			}
			registros.add(campos);
		}
		return registros;
	}

	private static List<Element> filhos(Element pai) {
		List<Element> filhos = new ArrayList<Element>();
		NodeList nos = pai.getChildNodes();
		for (int i = 0; i < nos.getLength(); i++) {
			if (nos.item(i).getNodeType() == Node.ELEMENT_NODE) {
				filhos.add((Element) nos.item(i));
			}
		}
		return filhos;
	}
}
