package es.calnerio.implantado.exception;

/**
 * Códigos de error de la librería.
 */
public enum SerClsErrorImpl {

	/** Error general de la librería */
	IMPL0000,
	/** Mensaje o trama del pinpad no válidos */
	IMPL0001,
	/** Cadena de configuración del pinpad no válida */
	IMPL0002,
	/** Error en la petición al WS del TPV-PC */
	IMPL0013
}
