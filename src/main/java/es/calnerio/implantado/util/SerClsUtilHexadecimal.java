package es.calnerio.implantado.util;

import java.nio.charset.StandardCharsets;

/**
 * Conversiones entre bytes, caracteres y su texto hexadecimal. Cada carácter es un byte
 * (ISO-8859-1), así que cualquier byte, también uno de CRC mayor que 0x7F, se conserva.
 */
public final class SerClsUtilHexadecimal {

	private SerClsUtilHexadecimal() {
	}

	/** Bytes a texto hexadecimal (mayúsculas). */
	public static String toHexadecimal(byte[] datos) {
		StringBuilder sb = new StringBuilder(datos.length * 2);
		for (byte b : datos)
			sb.append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	/** Texto hexadecimal a bytes. */
	public static byte[] toByteArray(String hexa) {
		byte[] datos = new byte[hexa.length() / 2];
		for (int i = 0; i < datos.length; i++)
			datos[i] = (byte) Integer.parseInt(hexa.substring(2 * i, 2 * i + 2), 16);
		return datos;
	}

	/** Texto hexadecimal a los caracteres que codifica. */
	public static String empaquetar(String hexa) {
		return new String(toByteArray(hexa), StandardCharsets.ISO_8859_1);
	}

	/** Caracteres a bytes. */
	public static byte[] string2Bytes(String cadena) {
		return cadena.getBytes(StandardCharsets.ISO_8859_1);
	}
}
