/*
 * Simulates a PIN pad on a byte link: write takes framed requests from the caller, and read hands
 * back one framed canned reply. A private PinpadState holds the current PinpadStates value. A
 * completed write moves that state by the request code. The reply is chosen from that state plus
 * the code of the last completed request, and handing it out can move the state again. Requests
 * that arrive in fragments are joined in splitMessage, and while a fragment is pending, read only
 * acknowledges; replies come from MSGMock and are framed with a CRC by toFormatCOM.
 */
package es.calnerio.implantado.mock;

import es.calnerio.implantado.exception.SerClsErrorImpl;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.pup.SerIntConstantesPUP;
import es.calnerio.implantado.util.SerClsUtilCRC;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class PinpadMockController {
	
	/**
	 * Current protocol state. It starts at INITIAL and changes only in updateStateOnWriteOperation
	 * and updateStateOnReadOperation.
	 */
	private PinpadState state;
	/**
	 * First four characters of the last fully assembled request. getMessageToRead compares it with
	 * codes such as 2000 or 2001, and it keeps its value until the next completed write.
	 */
	private String lastMessageIdWritten;
	/**
	 * Hex payload of the request fragments gathered so far; a non-empty value means a request is
	 * still incomplete.
	 */
	private String splitMessage;
	
	private Queue<String> queueMSG2010;
	
	public static final String VERSION_PUP_18 = "8.1";
	public static final String VERSION_PUP_16 = "6.1";
	
	String versionPUP;
	
	
	public PinpadMockController(String version) {
		this.versionPUP = version;
		MSGMock msgPUP = MSGMock.newInstance(versionPUP);
		// Built once per controller: the first 2000 request gets 2010a and every later one 2010b,
		// which stays in the queue.
		queueMSG2010 = new LinkedList<String>(Arrays.asList(
				msgPUP.getMapMsg().get("2010a"),
				msgPUP.getMapMsg().get("2010b")));
		System.out.println(String.format("Using MOCK PINPAD %s ...", versionPUP));
 		state = new PinpadState();
		splitMessage = "";
	}

	/**
	 * A new MSGMock, and so a new map, is built on each call; apart from the 2010 queue, no reply
	 * is cached.
	 */
	private MSGMock getMSG() {
		return  MSGMock.newInstance(versionPUP);
	}

	/**
	 * Returns one framed reply, an acknowledgement while a request is incomplete, or an empty
	 * array when the current state has nothing to answer.
	 */
	public byte[] read() throws SerClsExceptionImpl {
		// A pending fragment gets DLE_ACK back without touching the state, so the caller can send
		// the next piece.
		if (isSplitMessage()) {
			return (SerIntConstantesPUP.DLE_ACK);
		}
		
		String message = getMessageToRead();
		// With no reply for this state and last message nothing is read, and the state stays.
		if (message == null) return new byte[0];
		System.out.println(String.format("[%s] READ %s", state.getState(), message));
		// The state moves before framing, so the next read is chosen from the new state. For
		// example, in READING a 1010 reply switches to PROCESS, and the following read returns
		// 0400.
		updateStateOnReadOperation(message);
		return (toFormatCOM(message));
	}


	public void write(byte[] data) throws SerClsExceptionImpl {
		String dataHexaConCentinelas = SerClsUtilHexadecimal.toHexadecimal(data);
		// Drops two bytes at the front and four at the end, leaving the payload. For a 10-byte
		// frame, the 20 hex characters become characters 4 to 11, that is, four payload bytes.
		String dataHexa = dataHexaConCentinelas.substring(4, dataHexaConCentinelas.length() - 8);
		// The two bytes just before the final two decide continuation: 1017 marks a fragment with
		// more to come, and anything else ends the request.
		boolean mensajeDividido = dataHexaConCentinelas.substring(
				dataHexaConCentinelas.length() - 8,
				dataHexaConCentinelas.length() - 4)
				.equals("1017");
		

		String msg;
		// The first and third branches act alike, and so do the second and fourth. Each appends
		// the payload; only when the trailer is not 1017 does it join the buffer, clear it, record
		// the code and update the state.
		if (mensajeDividido && !isSplitMessage()) {
			System.out.println(String.format("[%s] WRITE: %s", state.getState(), SerClsUtilHexadecimal.empaquetar(dataHexa)));
			splitMessage += dataHexa;
		}else if (!mensajeDividido && isSplitMessage()){
			System.out.println(String.format("[%s] WRITE: %s", state.getState(), SerClsUtilHexadecimal.empaquetar(dataHexa)));
			splitMessage += dataHexa;
			msg = SerClsUtilHexadecimal.empaquetar(splitMessage);
			splitMessage = "";
			// The code is taken from the assembled request, so for a request split over frames it
			// comes from the first fragment.
			lastMessageIdWritten = msg.substring(0, 4);
			updateStateOnWriteOperation(msg);
		}else if (mensajeDividido && isSplitMessage()){
			System.out.println(String.format("[%s] WRITE: %s", state.getState(), SerClsUtilHexadecimal.empaquetar(dataHexa)));
			splitMessage += dataHexa;
		}else{
			System.out.println(String.format("[%s] WRITE: %s", state.getState(), SerClsUtilHexadecimal.empaquetar(dataHexa)));
			splitMessage += dataHexa;
			msg = SerClsUtilHexadecimal.empaquetar(splitMessage);
			splitMessage = "";
			lastMessageIdWritten = msg.substring(0, 4);
			updateStateOnWriteOperation(msg);
		}
	}
	
	private boolean isSplitMessage() {
		if (splitMessage.length()>0) {
			return true;
		}
		return false;
	}
	
	private String getMessageToRead() {
		String message = null;
		String lastId = lastMessageIdWritten;
		switch (state.getState()) {
			// Only 2000 and 2001 get replies here; 2000 takes the next queued 2010 reply, the last stays.
			case INITIAL:
				if (lastId.equals("2000")) {
					message = queueMSG2010.size() > 1 ? queueMSG2010.remove() : queueMSG2010.peek();
				}else if (lastId.equals("2001")) {
					message = getMSG().getMapMsg().get("2011");
				}
				break;
			case WAITING:
				if (lastId.equals("2000")) {
					message = queueMSG2010.size() > 1 ? queueMSG2010.remove() : queueMSG2010.peek();
				}else if (lastId.equals("2001")) {
					message = getMSG().getMapMsg().get("2011");
				}
				break;
			case UPDATING_PARAMS:
				if (lastId.equals("3000")) {
					message = getMSG().getMapMsg().get("3010");
				}else if (lastId.equals("2001")) {
					message = getMSG().getMapMsg().get("2011");
				}
				break;
			case INIT_UPDATE_PIN_KEYS:
				if (lastId.equals("2002")) {
					message = getMSG().getMapMsg().get("2012");
				}else if (lastId.equals("2001")) {
					message = getMSG().getMapMsg().get("2011");
				}
				break;
			case UPDATING_PIN_KEYS:
				if (lastId.equals("2003")) {
					message = getMSG().getMapMsg().get("2013");
				}else if (lastId.equals("2001")) {
					message = getMSG().getMapMsg().get("2011");
				}
				break;
			// The three reading states answer only the code that entered them: 1000 gets 1010,
			// 1001 gets 1011 and 1003 gets 1013.
			case READING:
				if (lastId.equals("1000")) {
					message = getMSG().getMapMsg().get("1010");
				}
				break;
			case READING_TRACK2:
				if (lastId.equals("1001")) {
					message = getMSG().getMapMsg().get("1011");
				}
				break;
			case READING_PRIVATE_CARD:
				if (lastId.equals("1003")) {
					message = getMSG().getMapMsg().get("1013");
				}
				break;
			// PROCESS, PIN and SCA answer whatever the last request was. Under a version other
			// than 8.1 their keys are absent, so the reply is null and nothing is read.
			case PROCESS:
				message = getMSG().getMapMsg().get("0400");
				break;
			case PIN:
				message =  getMSG().getMapMsg().get("0060");
				break;
			case SCA:
				message = getMSG().getMapMsg().get("1014");
			default:
				break;
		}
		if (message == null) System.out.println("No message to read");
		return message;
	}
	
	/**
	 * Moves the state by the code at the start of an assembled request; a code that the current
	 * state does not list leaves the state unchanged.
	 */
	private void updateStateOnWriteOperation(String messageOnWrite) {
		PinpadStates stateBefore = state.getState(); 
		switch (state.getState()) {
		case INITIAL: // [SESION_INICIADA/INICIO]					
			if (messageOnWrite.startsWith("2000")) { // Init. Sesion							
				state.setState(PinpadStates.WAITING);
			}else if (messageOnWrite.startsWith("1000")) { // pedir tarjeta									
				state.setState(PinpadStates.READING);
			}else if (messageOnWrite.startsWith("1001")) { // Pedir tarjeta leer solo pista2															
				state.setState(PinpadStates.READING_TRACK2);
			}else if (messageOnWrite.startsWith("1003")) {
				state.setState(PinpadStates.READING_PRIVATE_CARD);
			}						
			break;
		case WAITING: // [SESION_INICIADA/ESPERA_ACCION]
			if (messageOnWrite.startsWith("2001")) { // Fin. Sesion
				state.setState(PinpadStates.INITIAL);
			}else if (messageOnWrite.startsWith("1000")) { // pedir tarjeta								
				state.setState(PinpadStates.READING);
			}else if (messageOnWrite.startsWith("1001")) { // Pedir tarjeta leer solo pista2						
				state.setState(PinpadStates.READING_TRACK2);
			}else if (messageOnWrite.startsWith("1003")) { // Pide llave privada								
				state.setState(PinpadStates.READING_PRIVATE_CARD);
			}else if (messageOnWrite.startsWith("2001")) {
				state.setState(PinpadStates.INITIAL);
			}else if (messageOnWrite.startsWith("3000")) { // Pedir params								
				state.setState(PinpadStates.UPDATING_PARAMS);
			}else if (messageOnWrite.startsWith("2002")) { // 	Cuando se configura es por software								
				state.setState(PinpadStates.INIT_UPDATE_PIN_KEYS);
			}						
			break;
		// Both update states wait for 2003 to reach UPDATING_PIN_KEYS. UPDATING_PARAMS can also
		// return to WAITING on its own once the 3010 reply is read.
		case UPDATING_PARAMS:
		case INIT_UPDATE_PIN_KEYS:
			if (messageOnWrite.startsWith("2003")) { // 	Cuando se configura es por software								
				state.setState(PinpadStates.UPDATING_PIN_KEYS);
			}						
			break;
		case UPDATING_PIN_KEYS:
			if (messageOnWrite.startsWith("2001")) {
				state.setState(PinpadStates.INITIAL);
			}						
			break;
		case READING: // [LEYENDO_DATOS_TARJETA]	
			if (messageOnWrite.startsWith("2001")) {															
				state.setState(PinpadStates.INITIAL);
			}
			break;
		case READING_TRACK2:
			if (messageOnWrite.startsWith("2001")) {															
				state.setState(PinpadStates.INITIAL);
			}
			break;
		case READING_PRIVATE_CARD:
			if (messageOnWrite.startsWith("2001")) {															
				state.setState(PinpadStates.INITIAL);
			}
			break;
		// The caller's 0110, 0020 and 0410 return the mock to WAITING. 1004 and 0050 hand control
		// to SCA or PIN, whose next read leads back to PROCESS.
		case PROCESS: // [PROCESANDO]
			if (messageOnWrite.startsWith("0110")) { // Se envía respuesta tras 
													 // procesar autorización								
				state.setState(PinpadStates.WAITING);							
			}else if (messageOnWrite.startsWith("0020")) { // Se envía respuesta tras procesar anulación								
				state.setState(PinpadStates.WAITING);							
			}else if (messageOnWrite.startsWith("0410")) { // Se envía respuesta tras procesar devolución								
				state.setState(PinpadStates.WAITING);							
			}else if (messageOnWrite.startsWith("1004")) { // Se envía respuesta tras identificación SCA								
				state.setState(PinpadStates.SCA);
			}else if (messageOnWrite.startsWith("0050")) { // Se envía respuesta tras identificación PIN								
				state.setState(PinpadStates.PIN);															
			}else if (messageOnWrite.startsWith("2001")) { // fin. sesion							
				state.setState(PinpadStates.INITIAL);
			}
			break;
		default:
			break;
		}
		
		if (stateBefore.equals(state.getState())) {
			System.out.println("No state changed on WRITE");
		}else {
			System.out.println(String.format("[%s] -> [%s]", stateBefore, state.getState()));
		}
	}
	
	/**
	 * Moves the state after a reply is handed out. Only these five states react, each to the one
	 * reply code listed; every other read leaves the state as it is.
	 */
	private void updateStateOnReadOperation(String messageOnRead) {
		PinpadStates stateBefore = state.getState();
		switch (state.getState()) {
		case UPDATING_PARAMS:
			if (messageOnRead.startsWith("3010")) { // respuesta actualizacion parametros
				state.setState(PinpadStates.WAITING);
			}						
			break;
		case UPDATING_PIN_KEYS:
			if (messageOnRead.startsWith("2013")) { // respuesta actualizacion llaves
				state.setState(PinpadStates.WAITING);
			}						
			break;
		// READING_TRACK2 and READING_PRIVATE_CARD have no case here, so after their reply they
		// stay put until a 2001 write.
		case READING: // [LEYENDO_DATOS_TARJETA]	
			if (messageOnRead.startsWith("1010")) {															
				state.setState(PinpadStates.PROCESS);
			}
			break;
		case PIN:
			if (messageOnRead.startsWith("0060")) {															
				state.setState(PinpadStates.PROCESS);
			}
			break;
		case SCA:
			if (messageOnRead.startsWith("1014")) {															
				state.setState(PinpadStates.PROCESS);
			}
			break;
		default:
			break;
		}
		if (stateBefore.equals(state.getState())) {
			System.out.println("No state changed on READ.");
		}else {
			System.out.println(String.format("[%s] -> [%s]", stateBefore, state.getState()));
		}
	}

	/**
	 * Frames a hex message as DLE_STX, the message bytes and DLE_ETB, then appends a 16-bit CRC;
	 * any failure is rethrown as IMPL0001.
	 */
	protected static byte[] toFormatCOM(String msg) throws SerClsExceptionImpl {
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(SerIntConstantesPUP.DLE_STX);
			baos.write(SerClsUtilHexadecimal.string2Bytes(msg));
			baos.write(SerIntConstantesPUP.DLE_ETB);
		
			// Añadimos el crc.
			byte[] total = baos.toByteArray();
        	// The CRC is taken over the frame built so far, starting at offset 2, so the first two
        	// bytes are left out.
        	int crc = SerClsUtilCRC.crc16(total, 2, total.length);
        	// Pads to at least four hex digits and keeps the last four. For example, 0x1a3 gives
        	// 00001a3 and then 01a3, so strCrc always has exactly four digits.
        	String strCrc = "0000" + Integer.toHexString(crc);
        	strCrc = strCrc.substring(strCrc.length() - "0000".length(), strCrc.length());
        	
        	// Se guarda el CRC correctamente.
        	byte[] theCRC = SerClsUtilHexadecimal.toByteArray(strCrc);
        	baos.write(theCRC);
        	
		}catch(Exception e) {
			e.printStackTrace();
			throw new SerClsExceptionImpl(SerClsErrorImpl.IMPL0001, "Trama no válida", "PinpadMockController.toFormatCOM", null, e);
		}
        
        return(baos.toByteArray());
    }
	
	
	private final class PinpadState{
	
		private PinpadStates state;
				
		public PinpadState() {
			state = PinpadStates.INITIAL;
		}
		
		/** Get estado del PinPad
		 * @return estado actual
		 */
		public PinpadStates getState() {
			return state;
		}
		
		/** Set estado del PinPad
		 * @param s nuevo estado
		 */
		public void setState(PinpadStates s) {
			state = s;
		}
	}
	
	
	/**
	 * States the mock moves through. INITIAL is where every controller starts, and a 2001 request
	 * leads back to it from WAITING, PROCESS, UPDATING_PIN_KEYS and each reading state.
	 */
	public enum PinpadStates{		
		/** [SIN_SESION] */ INITIAL,		
		/** [SESION_INICIADA/ESPERA_ACCION] */ WAITING,
		/** [ACTUALIZANDO_PARAMETROS] */ UPDATING_PARAMS,
		/** [REINICIANDO_PARAMETROS_PIN] */ INIT_UPDATE_PIN_KEYS, // Cargar Llaves
		/** [ACTUALIZANDO_PARAMETROS_PIN] */ UPDATING_PIN_KEYS,
		/** [LEYENDO_DATOS_TARJETA] */ READING,
		/** [LEYENDO_DATOS_TARJETA] */ READING_TRACK2,
		/** [LEYENDO_DATOS_TARJETA]*/ READING_PRIVATE_CARD,
		/** [PROCESANDO] */ PROCESS, 
		/** Confirmación en PP de datos extraidos EMV. */ CONFIRM_EMV,
		/** Seleccionar moneda DCC. */ DCC,
		/** [PIN] */ PIN,
		/** SCA */ SCA
	}
	
}
