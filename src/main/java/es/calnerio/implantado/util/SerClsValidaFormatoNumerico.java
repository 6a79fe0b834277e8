package es.calnerio.implantado.util;

/**
 * Validaciones de formato numérico.
 */
public final class SerClsValidaFormatoNumerico {

	private SerClsValidaFormatoNumerico() {
	}

	/** Indica si la cadena es un short válido (null no lo es). */
	public static boolean esUnShort(String cadena) {
		try {
			Short.parseShort(cadena);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
