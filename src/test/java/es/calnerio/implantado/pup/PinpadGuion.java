/*
 * Scripted pinpad for tests: each constructor argument becomes a framed reply that read hands out
 * in order, and each frame written is cut down to its text and recorded, so tests can assert on
 * the message codes sent. What is written never changes which frame comes next, and the
 * connection, buffer and timeout calls have no effect.
 */
package es.calnerio.implantado.pup;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.util.SerClsUtilCRC;

/**
 * Pinpad de los tests: responde con las tramas de su guion y guarda los mensajes que recibe.
 */
public class PinpadGuion implements SerIntPinpad {

	/**
	 * Tests may also add hand-built frames here, such as one with a broken CRC.
	 */
	public final Queue<byte[]> tramas = new LinkedList<byte[]>();
	/**
	 * Texts of the written frames, in write order.
	 */
	public final List<String> escritos = new ArrayList<String>();

	public PinpadGuion(String... respuestas) {
		for (String respuesta : respuestas)
			tramas.add(trama(respuesta, SerIntConstantesPUP.DLE_ETB));
	}

	/** Trama DLE STX, texto, marca de fin y CRC. */
	public static byte[] trama(String texto, byte[] fin) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.writeBytes(SerIntConstantesPUP.DLE_STX);
		baos.writeBytes(texto.getBytes(StandardCharsets.ISO_8859_1));
		baos.writeBytes(fin);
		// The CRC starts at offset 2, so it leaves out the leading DLE STX and covers the text and
		// end marker; the next two writes append it high byte first.
		int crc = SerClsUtilCRC.crc16(baos.toByteArray(), 2, baos.size());
		baos.write(crc >> 8);
		baos.write(crc);
		return baos.toByteArray();
	}

	/** Texto del mensaje de una trama. */
	public static String texto(byte[] trama) {
		// Drops two leading bytes and four trailing ones, which assumes a two-byte end marker plus
		// the two CRC bytes; for a frame of "1000" only those four characters remain.
		return new String(Arrays.copyOfRange(trama, 2, trama.length - 4), StandardCharsets.ISO_8859_1);
	}

	@Override
	public byte[] read() {
		// Returns null once the script is used up.
		return tramas.poll();
	}

	@Override
	public void write(byte[] command) {
		escritos.add(texto(command));
	}

	@Override
	public boolean isOpened() {
		return true;
	}

	@Override
	public void setParametrosConexion(SerClsParametrosConexionPinPad pParametros) {}

	@Override
	public void open() {}

	@Override
	public void close() {}

	@Override
	public void limpiarBufferEntrada() {}

	@Override
	public void usarTimeOutLimpiezaBuffer(boolean usar) {}

	@Override
	public void usarTimeOutUsuario(boolean usar) {}

	@Override
	public void setTimeOutUsuario(int timeOut) {}

	@Override
	public void setTimeOutPinPad(int timeOut) {}

	@Override
	public void setTamBuffer(int tam) {}
}
