package es.calnerio.implantado.util;

import java.util.Collections;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Utilidades sobre documentos XMLBeans.
 */
public final class SerClsXMLBeans {

	private SerClsXMLBeans() {
	}

	/**
	 * Texto XML del objeto; propone el espacio de nombres dado como el de por defecto (un prefijo
	 * que el documento ya tenga se mantiene).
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
		try (XmlCursor cursor = xml.newCursor()) {
			for (String nombre : ruta.split("/")) {
				boolean hay = cursor.toFirstChild();
				while (hay && !nombre.equals(cursor.getName().getLocalPart()))
					hay = cursor.toNextSibling();
				if (!hay)
					return null;
			}
			return cursor.getTextValue();
		}
	}
}
