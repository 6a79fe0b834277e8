package es.calnerio.implantado.pup;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.exception.SerClsExceptionImpl;

/**
 * Puerto por el que se habla con el pinpad.
 */
public interface SerIntPinpad {

	void setParametrosConexion(SerClsParametrosConexionPinPad pParametros);

	boolean isOpened();

	void open() throws SerClsExceptionImpl;

	void close();

	void limpiarBufferEntrada();

	/** @return la trama leída, o null si no se ha leído nada */
	byte[] read() throws SerClsExceptionImpl;

	void write(byte[] command) throws SerClsExceptionImpl;

	void usarTimeOutLimpiezaBuffer(boolean usarTimeOutLimpiezaBufferPC);

	void usarTimeOutUsuario(boolean usarTimeOutBufferPC);

	void setTimeOutUsuario(int pTimeOutUsuario);

	void setTimeOutPinPad(int pTimeOutPinPad);

	void setTamBuffer(int tamBufferEntrada);
}
