package es.calnerio.implantado.pup;

/**
 * Caracteres de control de las tramas PUP.
 */
public interface SerIntConstantesPUP {

	/** Inicio de trama */
	byte[] DLE_STX = { 0x10, 0x02 };
	/** Fin de mensaje completo (tramas del PC) */
	byte[] DLE_ETX = { 0x10, 0x03 };
	/** Fin de trama (respuestas del pinpad); en una trama del PC indica que sigue otro fragmento */
	byte[] DLE_ETB = { 0x10, 0x17 };
	/** Confirmación de fragmento recibido */
	byte[] DLE_ACK = { 0x10, 0x06 };
}
