package es.calnerio.implantado;

import es.calnerio.implantado.ethernet.SerClsParametrosEthernet;
import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.mock.SerClsParametrosMock;
import es.calnerio.implantado.pup.SerIntConstantesPUP;
import es.calnerio.implantado.serialPort.SerClsParametrosCOM;

import java.util.StringTokenizer;

/**
 * Clase que contiene los parametros de conexión del pinpad
 */
public abstract class SerClsParametrosConexionPinPad extends SerClsBaseImplantado
		implements SerIntConstantesPUP {

	/** Timeout por defecto para el usuario = 60 seg. */
	public static final int TIMEOUT_DEFECTO_USUARIO = 60000;

	/**
	 * Constante que sumamos al TimeOut del usuario para que el del PINPAD sea
	 * mayor.
	 */
	public static final int SUMAR_TIMEOUT_USUARIO = 20000;

	/** Timeout por defecto para limpieza de buffers. */
	public static final int TIMEOUT_DEFECTO_BUFFER = 500;

	/** Tipo del PINPAD */
	private short shTipoPinpad = 0;
	/**
	 * Timeout del PINPAD
	 */
	private int iTimeOutPinpad = 0;

	/**
	 * Timeout del usuario
	 */
	private int iTimeOutUsuario = TIMEOUT_DEFECTO_USUARIO;

	/** Timeout para la limpieza de datos en buffer */
	private int iTimeOutLimpiezaBuffer = TIMEOUT_DEFECTO_BUFFER;

	/**
	 * Crea los parametros de conexión según el primer dato de la cadena de
	 * configuración (puerto COM, MOCK o Ethernet).
	 * 
	 * @param versionPUP versión del PUP, usada por el MOCK
	 * @param cadenaConf cadena de configuración
	 * @param pIdTrans identificador de la transacción
	 * @return SerClsParametrosConexionPinPad
	 * @throws SerClsExceptionImpl
	 */
	public static SerClsParametrosConexionPinPad newInstance(String versionPUP, String cadenaConf, String pIdTrans)
			throws SerClsExceptionImpl {

		/** nos quedamos con el primer dato para elegir el tipo de conexión. */
		StringTokenizer st = new StringTokenizer(cadenaConf, ",", false);
		// An empty string, or one made only of commas, has no token and throws
		// NoSuchElementException here, not SerClsExceptionImpl.
		String primerToken = (String) st.nextElement();

		/** se admiten puertos COM y dispositivos /dev. */
		if (primerToken.startsWith("COM") || primerToken.startsWith("/dev")) {

			/** se crea los parametros para el puerto COM */
			SerClsParametrosCOM comP = new SerClsParametrosCOM();
			// Matching is by case-sensitive prefix, so "COM3" or "/dev/ttyS0" land here; the whole
			// string, first token included, is passed on for parsing.
			comP.setIdTrans(pIdTrans);
			comP.rellenaDesdeCadenaConf(cadenaConf);

			return comP;

		} else {
			// Only the MOCK branch uses versionPUP, and it ignores the rest of the configuration
			// string.
			if (primerToken.startsWith("MOCK")) {
				SerClsParametrosMock params = new SerClsParametrosMock();
				params.setVersionPUP(versionPUP);
				params.setIdTrans(pIdTrans);
				return params;
			}

			/** se crea los parametros para el puerto Ethernet */
			SerClsParametrosEthernet comE = new SerClsParametrosEthernet();
			// Any first token that is not COM, /dev or MOCK is treated as Ethernet, so a mistyped
			// serial port is parsed as Ethernet configuration.
			comE.setIdTrans(pIdTrans);
			comE.rellenaDesdeCadenaConf(cadenaConf);

			return comE;
		}
	}

	/**
	 * Rellenamos los datos desde el parametro de conf.
	 * 
	 * @param cadenaConf
	 *            String. Datos desde configuración.
	 * @throws SerClsExceptionImpl
	 */
	public abstract void rellenaDesdeCadenaConf(String cadenaConf)
			throws SerClsExceptionImpl;

	/**
	 * Lee el número de la posición dada de la cadena de configuración.
	 * 
	 * @throws SerClsExceptionImpl si falta o no es numérico
	 */
	protected int leeNumero(String[] datos, int posicion) throws SerClsExceptionImpl {
		try {
			return Integer.parseInt(datos[posicion].trim());
		} catch (RuntimeException e) {
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0002, "dato " + (posicion + 1) + " no numérico o ausente",
					getClass().getName() + ".rellenaDesdeCadenaConf", getIdTrans(), e);
		}
	}

	/**
	 * Devolvemos el timeout.
	 * 
	 * @return int.
	 */
	public int getTimeOutPinpad() {
		// Stays 0 until setTimeOutPinpad is called; nothing here derives it from the user timeout.
		return iTimeOutPinpad;
	}

	/**
	 * Cambiamos el valor del timeout.
	 * 
	 * @param aTimeOut
	 *            int.
	 */
	public void setTimeOutPinpad(int aTimeOut) {
		iTimeOutPinpad = aTimeOut;
	}

	/**
	 * Devolvemos el timeout.
	 * 
	 * @return int.
	 */
	public int getTimeOutUsuario() {
		// The default 60000 is returned as stored, but setTimeOutUsuario adds 20000 to its
		// argument: setting 30000 stores 50000, so the getter does not return what was set. A
		// value near Integer.MAX_VALUE wraps negative.
		return iTimeOutUsuario;
	}

	/**
	 * Cambiamos el valor del timeout.
	 * 
	 * @param aTimeOut
	 *            int.
	 */
	public void setTimeOutUsuario(int aTimeOut) {
		// Sumamos una constante al timeout indicado
		iTimeOutUsuario = aTimeOut + SUMAR_TIMEOUT_USUARIO;
	}

	/**
	 * getTipoPinPad.
	 * 
	 * @return short
	 */
	public short getTipoPinpad() {
		return shTipoPinpad;
	}

	/**
	 * setTipoPinPad.
	 * 
	 * @param aTipoPinpad
	 */
	protected void setTipoPinpad(short aTipoPinpad) {
		// Only this class, subclasses and the package can set the type; it is 0 until then.
		shTipoPinpad = aTipoPinpad;
	}

	/**
	 * Devolvemos el timeout de limpieza de buffer.
	 * 
	 * @return int.
	 */
	public int getTimeOutLimpiezaBuffer() {
		return iTimeOutLimpiezaBuffer;
	}

	/**
	 * Cambiamos el timeout de limpieza de buffer.
	 * 
	 * @param timeOut int.
	 */
	public void setTimeOutLimpiezaBuffer(int timeOut) {
		this.iTimeOutLimpiezaBuffer = timeOut;
	}

}
