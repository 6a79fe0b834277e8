package es.calnerio.implantado.util;

/**
 * Relleno de cadenas.
 */
public final class SerClsRellenar {

	private SerClsRellenar() {
	}

	/**
	 * Rellena por la izquierda con el relleno dado hasta la longitud; una cadena más larga se
	 * devuelve igual.
	 */
	public static String rellenaIzqConSta(String cadena, String relleno, int longitud) {
		StringBuilder sb = new StringBuilder(cadena);
		while (sb.length() < longitud)
			sb.insert(0, relleno);
		return sb.toString();
	}
}
