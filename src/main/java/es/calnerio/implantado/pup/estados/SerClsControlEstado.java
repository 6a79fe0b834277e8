package es.calnerio.implantado.pup.estados;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import es.calnerio.implantado.SerClsBaseImplantado;
import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.log.SerClsLog;
import es.calnerio.implantado.pup.SerIntConstantesPUP;
import es.calnerio.implantado.pup.SerIntPinpad;
import es.calnerio.implantado.util.SerClsHTTP;
import es.calnerio.implantado.util.SerClsUtilCRC;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;
import es.calnerio.tpvpc.implantado.general.DatosEntradaType;
import es.calnerio.tpvpc.implantado.general.OperacionPinPadType;
import es.calnerio.tpvpc.implantado.general.OperacionesDocument;
import es.calnerio.tpvpc.implantado.general.ParametrosType;
import es.calnerio.tpvpc.implantado.general.PeticionDocument;
import es.calnerio.tpvpc.implantado.general.PeticionType;

/**
 * Base de los estados de una operación: intercambio de mensajes con el pinpad y peticiones al WS
 * del TPV-PC sobre el estado que se le entrega.
 */
public abstract class SerClsControlEstado extends SerClsBaseImplantado {

	/** Timeout de las peticiones al TPV-PC = 60 seg. */
	public static final int TIMEOUT_WS_TPVPC = 60000;

	private SerClsEstado estado;

	/**
	 * Procesa el estado; los errores quedan en el estado.
	 */
	public abstract void procesaEstado();

	public SerClsEstado getEstado() {
		return estado;
	}

	public void setEstado(SerClsEstado pEstado) {
		this.estado = pEstado;
		setIdTrans(pEstado.getIdTrans());
	}

	/**
	 * Envía un mensaje al pinpad en una trama DLE STX, mensaje, DLE ETX y CRC.
	 * 
	 * @param mensaje mensaje en hexadecimal
	 * @param esperaRespuesta si se lee la respuesta del pinpad
	 * @param usarTimeOutUsuario si la lectura usa el timeout del usuario
	 * @param limpiarBuffer si se limpia antes el buffer de entrada
	 * @return la respuesta en hexadecimal, o null si no se espera o no llega
	 */
	protected String enviaMensPinPad(String mensaje, boolean esperaRespuesta, boolean usarTimeOutUsuario,
			boolean limpiarBuffer) throws SerClsExceptionImpl {
		SerIntPinpad pinpad = estado.getPinpad();
		if (!pinpad.isOpened())
			pinpad.open();
		if (limpiarBuffer)
			pinpad.limpiarBufferEntrada();

		ByteArrayOutputStream trama = new ByteArrayOutputStream();
		trama.writeBytes(SerIntConstantesPUP.DLE_STX);
		trama.writeBytes(SerClsUtilHexadecimal.toByteArray(mensaje));
		trama.writeBytes(SerIntConstantesPUP.DLE_ETX);
		int crc = SerClsUtilCRC.crc16(trama.toByteArray(), SerIntConstantesPUP.DLE_STX.length, trama.size());
		trama.write(crc >> 8);
		trama.write(crc);
		pinpad.write(trama.toByteArray());
		estado.setMensajeSalidaPinPad(mensaje);

		return esperaRespuesta ? recibeMensPinPad(usarTimeOutUsuario) : null;
	}

	/**
	 * Lee una trama del pinpad y comprueba su CRC.
	 * 
	 * @return el mensaje en hexadecimal, o null si el pinpad no da nada
	 * @throws SerClsExceptionImpl si la trama no es válida
	 */
	protected String recibeMensPinPad(boolean usarTimeOutUsuario) throws SerClsExceptionImpl {
		SerIntPinpad pinpad = estado.getPinpad();
		pinpad.usarTimeOutUsuario(usarTimeOutUsuario);
		byte[] trama = pinpad.read();
		if (trama == null || trama.length == 0)
			return null;

		// DLE STX, mensaje, marca de fin de 2 bytes y CRC de 2 bytes sobre lo que sigue a DLE STX
		int posCrc = trama.length - 2;
		boolean valida = trama.length >= 6 && trama[0] == SerIntConstantesPUP.DLE_STX[0]
				&& trama[1] == SerIntConstantesPUP.DLE_STX[1]
				&& SerClsUtilCRC.crc16(trama, 2, posCrc) == ((trama[posCrc] & 0xFF) << 8 | (trama[posCrc + 1] & 0xFF));
		if (!valida)
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0001,
					"Trama no válida: " + SerClsUtilHexadecimal.toHexadecimal(trama), getClaseMetodo(), getIdTrans());

		String mensaje = SerClsUtilHexadecimal.toHexadecimal(Arrays.copyOfRange(trama, 2, posCrc - 2));
		estado.setMensajeEntradaPinPad(mensaje);
		return mensaje;
	}

	/**
	 * Añade a DatosEntrada/Parametros de la petición los mensajes recibido (Mensaje) y enviado
	 * (MensajeEnviado) del pinpad.
	 */
	protected void addMensajeEntradaPinpad() {
		PeticionType pet = estado.getPetTPVPC().getPeticion();
		DatosEntradaType entrada = pet.getDatosEntrada() != null ? pet.getDatosEntrada() : pet.addNewDatosEntrada();
		ParametrosType parametros = entrada.getParametros() != null ? entrada.getParametros()
				: entrada.addNewParametros();
		if (estado.getMensajeEntradaPinPad() != null)
			parametros.setMensaje(estado.getMensajeEntradaPinPad());
		if (estado.getMensajeSalidaPinPad() != null)
			parametros.setMensajeEnviado(estado.getMensajeSalidaPinPad());
	}

	/**
	 * Añade a la Operacion de la petición los datos de la operación que guarda el estado.
	 */
	protected void addCamposOperacion() {
		PeticionType pet = estado.getPetTPVPC().getPeticion();
		OperacionPinPadType operacion = pet.getOperacion() != null ? pet.getOperacion() : pet.addNewOperacion();
		if (estado.getCodigoDivisa() != null)
			operacion.setCodigoDivisa(estado.getCodigoDivisa());
		if (estado.getOpcionesPago() != null)
			operacion.setOpcionesPago(estado.getOpcionesPago());
		if (estado.getDatOperPin() != null)
			operacion.setDatOperPin(estado.getDatOperPin());
		if (estado.isHayPinOnLine() && estado.getBloquePin() != null)
			operacion.setBloquePinOnLine(estado.getBloquePin());
	}

	/** Quita los DatosSalida de la petición. */
	protected void eliminaDatosSalida() {
		PeticionType pet = estado.getPetTPVPC().getPeticion();
		if (pet.isSetDatosSalida())
			pet.unsetDatosSalida();
	}

	/**
	 * Envía la petición al WS del TPV-PC y guarda su respuesta.
	 * 
	 * @return true si hay respuesta; si no, deja un error IMPL0013 en el estado
	 */
	protected boolean realizaPeticionWSTPVPC() {
		try {
			SerClsHTTP http = SerClsHTTP.getInstance();
			http.setTimeout(TIMEOUT_WS_TPVPC);
			http.setRequestHeaderField("Content-Type", "text/xml; charset=UTF-8");
			String respuesta = http.sendPOST(estado.getUrlTPVPC(), estado.getPetTPVPC().xmlText());
			estado.setRespTPVPC(PeticionDocument.Factory.parse(respuesta));
			return true;
		} catch (Exception e) {
			SerClsExceptionImpl error = new SerClsExceptionImpl(SerClsErrorImpl.IMPL0013,
					"Error al enviar Peticion WS TPV-PC", getClaseMetodo(), getIdTrans(), e);
			SerClsLog.nuevoLog(error);
			estado.setError(error);
			return false;
		}
	}

	/**
	 * @return true si el estado ya tiene un resultado de operación sin Error
	 */
	protected boolean validaOperacionAutorizada() {
		String resultado = estado.getResultadoOperacion();
		if (resultado == null || resultado.isEmpty())
			return false;
		try {
			return OperacionesDocument.Factory.parse(resultado).getOperaciones().getError() == null;
		} catch (Exception e) {
			return false;
		}
	}
}
