/*
 * Holds the port name and speed of a serial pinpad, filled from a "port,speed" configuration
 * string; the constructor sets pinpad type 1.
 */
package es.calnerio.implantado.serialPort;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.exception.SerClsExceptionImpl;

/**
 * Parámetros de conexión del pinpad por puerto serie: "puerto,velocidad".
 */
public final class SerClsParametrosCOM extends SerClsParametrosConexionPinPad {

	private String puerto;
	private int velocidad;

	public SerClsParametrosCOM() {
		super();
		this.setTipoPinpad((short) 1);
	}

	@Override
	public void rellenaDesdeCadenaConf(String pCadenaConf) throws SerClsExceptionImpl {
		String[] datos = pCadenaConf.split(",");
		puerto = datos[0].trim();
		// For example, "COM3,9600" gives port "COM3" and speed 9600; the tests expect an IMPL0002
		// error for "COM3,fast".
		velocidad = leeNumero(datos, 1);
	}

	public String getPuerto() {
		return puerto;
	}

	public int getVelocidad() {
		return velocidad;
	}
}
