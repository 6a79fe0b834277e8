package es.calnerio.implantado.util;

/**
 * Utilidades generales de la librería.
 */
public final class SerClsUtilImplantado {

	private SerClsUtilImplantado() {
	}

	/** Rellena por la derecha con el carácter dado hasta la longitud. */
	public static String rellenaDerecha(String cadena, char relleno, int longitud) {
		StringBuilder sb = new StringBuilder(cadena);
		while (sb.length() < longitud)
			sb.append(relleno);
		return sb.toString();
	}
}
