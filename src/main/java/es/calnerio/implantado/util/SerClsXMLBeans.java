package es.calnerio.implantado.util;

import java.util.Collections;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Node;

/**
 * Utilidades sobre documentos XMLBeans.
 */
public final class SerClsXMLBeans {

	private SerClsXMLBeans() {
	}

	/**
	 * Texto XML del objeto, con el espacio de nombres dado como el de por defecto.
	 * 
	 * @param formateado con sangrías y saltos de línea
	 */
	public static String toXMLString(XmlObject xml, String namespace, boolean formateado) {
		XmlOptions opciones = new XmlOptions();
		opciones.setSaveSuggestedPrefixes(Collections.singletonMap(namespace, ""));
		opciones.setSaveAggressiveNamespaces();
		if (formateado)
			opciones.setSavePrettyPrint();
		return xml.xmlText(opciones);
	}

	/** Quita el formato (blancos entre etiquetas) de un texto XML. */
	public static String xmlNotFormatted(String xml) {
		return xml.replaceAll(">\\s+<", "><").trim();
	}

	/**
	 * Valor de texto del elemento al que lleva la ruta de hijos "A/b/C" (nombres locales), o null
	 * si no existe.
	 */
	public static String dameValorXml(XmlObject xml, String ruta) {
		Node nodo = xml.getDomNode();
		for (String nombre : ruta.split("/")) {
			nodo = nodo.getFirstChild();
			while (nodo != null && !nombre.equals(nodo.getLocalName()))
				nodo = nodo.getNextSibling();
			if (nodo == null)
				return null;
		}
		return nodo.getTextContent();
	}
}
