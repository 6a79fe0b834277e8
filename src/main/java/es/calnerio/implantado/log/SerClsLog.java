/*
 * Gives the library one java.util.logging logger: exceptions go out at SEVERE with their stack
 * trace, and messages at INFO prefixed by the caller's Clase.metodo.
 */
package es.calnerio.implantado.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log de la librería (java.util.logging).
 */
public final class SerClsLog {

	private static final Logger LOG = Logger.getLogger("es.calnerio.implantado");

	private SerClsLog() {
	}

	public static void nuevoLog(Exception e) {
		LOG.log(Level.SEVERE, e.getMessage(), e);
	}

	public static void nuevoLog(String pMensaje, String pClaseMetodo) {
		LOG.info(pClaseMetodo + ": " + pMensaje);
	}
}
