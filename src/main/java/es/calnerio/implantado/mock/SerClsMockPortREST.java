package es.calnerio.implantado.mock;

import es.calnerio.implantado.SerClsBaseImplantado;
import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.log.SerClsLog;
import es.calnerio.implantado.pup.SerIntPinpad;
import es.calnerio.implantado.util.SerClsHTTP;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;

public final class SerClsMockPortREST extends SerClsBaseImplantado implements SerIntPinpad {
	
	/*Atributos estáticos*/
	public static final String VERSION_PUP_18 = "8.1";
	public static final String VERSION_PUP_16 = "6.1";
	/*Constructores*/
	
	public SerClsMockPortREST(
			SerClsParametrosConexionPinPad parametros 
			) {
		//Extraemos los parámetros de conexión
		final SerClsParametrosMock oParametros = (SerClsParametrosMock) parametros;

		//Mostramos la versión del PUP que estamos emulando
		final String versionPUP = oParametros.getVersionPUP();
		
		// The cast above throws ClassCastException unless the parameters are a
		// SerClsParametrosMock; an unset version prints as "null".
		System.out.println(String.format("Using MOCK PINPAD %s ...", versionPUP));

		return;
	}
	
	/*Métodos públicos*/
	@Override
	public void setParametrosConexion(
			SerClsParametrosConexionPinPad pParametros
			) {
		/*No tenemos que mapear nada*/
	}

	/**
	 * Always true, since open and close do nothing here.
	 */
	@Override
	public boolean isOpened() {
		/**Esta puerta nunca está cerrada*/
		return true;
	}

	@Override
	public void open() throws SerClsExceptionImpl {
		/*Este método no hace nada en esta clase*/
	}

	@Override
	public void close() {
		/*Este método no hace nada en esta clase*/
	}
	
	@Override
	public void limpiarBufferEntrada() {
		/**
		 * En esta puerta no necesitamos ninguna limpieza
		 */
		return;
	}

	/**
	 * Throws IMPL0000 when the HTTP instance cannot be obtained or the request fails; errors are
	 * also logged.
	 */
	@Override
	public byte[] read() throws SerClsExceptionImpl {
		
		/**Recuperamos la instancia a la clase HTTP*/
		SerClsHTTP oHttp = null;
		try {
			oHttp = SerClsHTTP.getInstance();
		} catch (Exception e) {
			SerClsLog.nuevoLog(e);
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, "Sin acceso HTTP al pinpad", getClaseMetodo(), getIdTrans(), e);
		}
		
		/**¿Tenemos objeto HTTP?*/
		byte[] bResult = null;
		// The 60000 ms timeout is set before every request, overriding any timeout set earlier on
		// the same instance.
		if(oHttp != null) {
			
			/**
			 * Establecemos un timeout de conexión (60 sg) para asegurarnos de que damos 
			 * suficiente tiempo para que el usuario rellene su pin personal
			 */
			oHttp.setTimeout(SerClsParametrosConexionPinPad.TIMEOUT_DEFECTO_USUARIO);
			
			/*Realizamos la llamada POST*/
			String resultado = null;
			// The response text goes through empaquetar before conversion; an exception at any
			// step here is thrown as IMPL0000.
			try {
				
				/**Establecemos el contentType*/
				oHttp.setRequestHeaderField("Content-Type", "text/plain");
				
				/**Hacemos la llamada POST*/
				resultado = oHttp.sendPOST("http://localhost:9082/TPV_PC/rest/pinpad/read", "");
				
				/**Convertimos el resultado a array de bytes*/
				bResult = SerClsUtilHexadecimal.string2Bytes(
						SerClsUtilHexadecimal.empaquetar(resultado)
						);
			} catch (Exception e) {
				SerClsLog.nuevoLog(e);
				bResult = null;
				throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, "Error al leer del pinpad", getClaseMetodo(), getIdTrans(), e);
			}
		}
		
		/**Devolvemos el resultado*/
		return bResult;
	}

	/**
	 * Command bytes travel as hexadecimal text. Failures are logged and thrown as IMPL0000.
	 */
	@Override
	public void write(byte[] command) throws SerClsExceptionImpl {
		
		/**Recuperamos la instancia a la clase HTTP*/
		SerClsHTTP oHttp = null;
		try {
			oHttp = SerClsHTTP.getInstance();
		} catch (Exception e) {
			SerClsLog.nuevoLog(e);
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, "Sin acceso HTTP al pinpad", getClaseMetodo(), getIdTrans(), e);
		}
		
		/**¿Tenemos objeto HTTP?*/
		if(oHttp != null) {
			
			/**
			 * Establecemos un timeout de conexión (60 sg) para asegurarnos de que damos 
			 * suficiente tiempo para que el usuario rellene su pin personal
			 */
			oHttp.setTimeout(SerClsParametrosConexionPinPad.TIMEOUT_DEFECTO_USUARIO);
			
			/*Realizamos la llamada POST*/
			try {
				
				/**Establecemos el contentType*/
				oHttp.setRequestHeaderField("Content-Type", "text/plain");
				
				/**Hacemos la llamada POST*/
				oHttp.sendPOST(
						"http://localhost:9082/TPV_PC/rest/pinpad/write", 
						SerClsUtilHexadecimal.toHexadecimal(command)
						);
			} catch (Exception e) {
				SerClsLog.nuevoLog(e);
				throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0000, "Error al escribir en el pinpad", getClaseMetodo(), getIdTrans(), e);
			}
		}
	}
	
	/**Los 4 siguientes métodos no hacen nada en esta puerta*/
	@Override
	public void usarTimeOutLimpiezaBuffer(boolean usarTimeOutLimpiezaBufferPC) {}

	@Override
	public void usarTimeOutUsuario(boolean usarTimeOutBufferPC) {}

	/**
	 * Ignored: read and write always use the fixed 60000 ms HTTP timeout.
	 */
	@Override
	public void setTimeOutUsuario(int pTimeOutUsuario) {}

	@Override
	public void setTimeOutPinPad(int pTimeOutPinPad) {}
	
	
	/**Esta puerta no necesita el tamaño de buffers*/
	@Override
	public void setTamBuffer(int tamBufferEntrada) {}	
}
