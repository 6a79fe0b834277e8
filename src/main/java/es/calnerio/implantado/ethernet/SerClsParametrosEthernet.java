/*
 * Holds the host and TCP port of an Ethernet pinpad, filled from a "host,port" configuration
 * string; the constructor sets pinpad type 2.
 */
package es.calnerio.implantado.ethernet;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.exception.SerClsExceptionImpl;

/**
 * Parámetros de conexión del pinpad por Ethernet: "host,puerto".
 */
public final class SerClsParametrosEthernet extends SerClsParametrosConexionPinPad {

	private String host;
	private int puerto;

	public SerClsParametrosEthernet() {
		super();
		this.setTipoPinpad((short) 2);
	}

	@Override
	public void rellenaDesdeCadenaConf(String pCadenaConf) throws SerClsExceptionImpl {
		String[] datos = pCadenaConf.split(",");
		host = datos[0].trim();
		// For example, "pinpad.local,5000" gives host "pinpad.local" and port 5000; the trim on
		// the host drops blanks around the first field.
		puerto = leeNumero(datos, 1);
	}

	public String getHost() {
		return host;
	}

	public int getPuerto() {
		return puerto;
	}
}
