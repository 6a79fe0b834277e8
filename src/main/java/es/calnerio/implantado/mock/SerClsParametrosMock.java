package es.calnerio.implantado.mock;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.exception.SerClsExceptionImpl;

public final class SerClsParametrosMock extends SerClsParametrosConexionPinPad {
	
	/*Atributos*/
	private String versionPUP;
	
	/*Constructores*/
	public SerClsParametrosMock() {
		super();
		// Every mock instance reports pinpad type 3.
		this.setTipoPinpad((short) 3);
		return;
	}
	
	
	/**
	 * En el mock no se lee ninguna configuración desde la cadena
	 */
	@Override
	public void rellenaDesdeCadenaConf(
			String pCadenaConf
			) throws SerClsExceptionImpl {
		
		// The configuration string is ignored, so versionPUP stays null until setVersionPUP is
		// called.
		return;
	}
	
	
	//Getters y Setters
	public String getVersionPUP() {
		return versionPUP;
	}


	public void setVersionPUP(String versionPUP) {
		this.versionPUP = versionPUP;
	}

	
}
