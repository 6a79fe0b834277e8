package es.calnerio.implantado.util;

/**
 * CRC de las tramas PUP: CRC-16/XMODEM (polinomio 0x1021, valor inicial 0).
 */
public final class SerClsUtilCRC {

	private SerClsUtilCRC() {
	}

	/**
	 * @param datos bytes de la trama
	 * @param desde primer byte incluido
	 * @param hasta primer byte excluido
	 * @return CRC de 16 bits
	 */
	public static int crc16(byte[] datos, int desde, int hasta) {
		int crc = 0;
		for (int i = desde; i < hasta; i++) {
			crc ^= (datos[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		return crc & 0xFFFF;
	}
}
