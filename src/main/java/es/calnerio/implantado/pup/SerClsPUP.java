package es.calnerio.implantado.pup;

import es.calnerio.implantado.SerClsBaseImplantado;
import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.util.SerClsRellenar;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;

/**
 * Mensajes del protocolo PUP. Un mensaje es texto: id de 4 caracteres, longitud de 4 dígitos del
 * mensaje entero y los datos; se maneja como el texto hexadecimal de esos caracteres.
 */
public class SerClsPUP extends SerClsBaseImplantado {

	/** Resultado correcto de una confirmación del pinpad */
	public static final String RESULTADO_OK = "0000";

	/**
	 * Mensaje 1000 "Capturar tarjeta": importe de 12 dígitos y moneda de 3.
	 */
	public String getMensaje1000(String importe, short moneda) {
		return getMensaje("1000", SerClsRellenar.rellenaIzqConSta(importe, "0", 12)
				+ SerClsRellenar.rellenaIzqConSta(String.valueOf(moneda), "0", 3));
	}

	/**
	 * Comprueba que el mensaje es un 1010 con resultado 0000.
	 * 
	 * @throws SerClsExceptionImpl si no lo es o no hay mensaje
	 */
	public void confirmacionLectura1010(String msg1010) throws SerClsExceptionImpl {
		String mensaje = msg1010 == null ? "" : SerClsUtilHexadecimal.empaquetar(msg1010);
		if (!mensaje.startsWith("1010") || mensaje.length() < 12 || !RESULTADO_OK.equals(mensaje.substring(8, 12)))
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0001, "1010 no recibido o con error: " + mensaje,
					getClaseMetodo(), getIdTrans());
	}

	/**
	 * Id del mensaje (4 caracteres).
	 * 
	 * @param conCentinelas si el mensaje empieza por DLE STX
	 * @return el id, o null si no hay mensaje o es corto
	 */
	public String getIdMensaje(String msg, boolean conCentinelas) {
		if (msg == null)
			return null;
		String mensaje = SerClsUtilHexadecimal.empaquetar(msg);
		int inicio = conCentinelas ? SerIntConstantesPUP.DLE_STX.length : 0;
		return mensaje.length() < inicio + 4 ? null : mensaje.substring(inicio, inicio + 4);
	}

	/** Mensaje 2001 "Fin de sesión" (reposo). */
	public String getMensaje2001() {
		return getMensaje("2001", "");
	}

	/** Mensaje 0020 "Insertar tarjeta". */
	public String getMensaje0020(String datos) {
		return getMensaje("0020", datos);
	}

	/** Mensaje 0210 "Tecleo tarjeta". */
	public String getMensaje0210(String datos) {
		return getMensaje("0210", datos);
	}

	/** Mensaje 0410 "Tarjeta privada leída". */
	public String getMensaje0410(String datos) {
		return getMensaje("0410", datos);
	}

	/** Mensaje 0030 "Limpiar firma". */
	public String getMensaje0030() {
		return getMensaje("0030", "");
	}

	/** Mensaje 0040 de firma por defecto, sin bloque de firma. */
	public String getMensaje0040Defecto() {
		return getMensaje("0040", "");
	}

	/**
	 * Indica si en el 1012 se ha elegido la divisa de la tarjeta: su primer dato es "1".
	 */
	public boolean isSeleccionadaDivisaTarjeta(String msg1012) {
		String mensaje = SerClsUtilHexadecimal.empaquetar(msg1012);
		return mensaje.length() > 8 && mensaje.charAt(8) == '1';
	}

	/**
	 * Compone un mensaje: id, longitud total y datos, en hexadecimal.
	 */
	private static String getMensaje(String id, String datos) {
		String mensaje = id + SerClsRellenar.rellenaIzqConSta(String.valueOf(8 + datos.length()), "0", 4) + datos;
		return SerClsUtilHexadecimal.toHexadecimal(SerClsUtilHexadecimal.string2Bytes(mensaje));
	}
}
