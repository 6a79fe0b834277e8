/*
 * Drives PinpadMockController with whole PUP frames built by PinpadGuion.trama and compares its
 * replies with the canned messages that MSGMock holds for the same version.
 */
package es.calnerio.implantado.mock;

import static es.calnerio.implantado.pup.PinpadGuion.texto;
import static es.calnerio.implantado.pup.PinpadGuion.trama;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import es.calnerio.implantado.pup.SerIntConstantesPUP;

class PinpadMockControllerTest {

	private final MSGMock msg = MSGMock.newInstance("8.1");

	@Test
	void sesionYLecturaDeTarjeta() throws Exception {
		PinpadMockController pinpad = new PinpadMockController("8.1");
		// The first 2000 is answered with 2010a in a frame ending in DLE ETB; later 2000 requests
		// get 2010b.
		pinpad.write(trama("20000008", SerIntConstantesPUP.DLE_ETX));
		assertArrayEquals(trama(msg.getMapMsg().get("2010a"), SerIntConstantesPUP.DLE_ETB), pinpad.read());
		pinpad.write(trama("20000008", SerIntConstantesPUP.DLE_ETX));
		assertEquals(msg.getMapMsg().get("2010b"), texto(pinpad.read()));
		pinpad.write(trama("20000008", SerIntConstantesPUP.DLE_ETX));
		assertEquals(msg.getMapMsg().get("2010b"), texto(pinpad.read()));
		// A 1000 with a 12-digit amount and currency 978 has total length 0023. It gets the 1010
		// with result 0000, then a 0400 on the next read with no further request.
		pinpad.write(trama("10000023000000001250978", SerIntConstantesPUP.DLE_ETX));
		assertEquals("101000120000", texto(pinpad.read()));
		assertEquals(msg.getMapMsg().get("0400"), texto(pinpad.read()));
	}

	@Test
	void sinRespuestaEn61ParaProcesoYPin() throws Exception {
		// With version 6.1 the 1000 is still confirmed, but the read after it and the reply to a
		// 0050 are empty arrays, not null.
		PinpadMockController pinpad = new PinpadMockController("6.1");
		pinpad.write(trama("10000023000000001250978", SerIntConstantesPUP.DLE_ETX));
		assertEquals("101000120000", texto(pinpad.read()));
		assertEquals(0, pinpad.read().length);
		pinpad.write(trama("00500008", SerIntConstantesPUP.DLE_ETX));
		assertEquals(0, pinpad.read().length);
	}

	@Test
	void mensajeEnDosFragmentos() throws Exception {
		PinpadMockController pinpad = new PinpadMockController("8.1");
		// A frame ending in DLE ETB is a fragment: the mock answers DLE ACK and replies only after
		// the DLE ETX fragment completes the 1000.
		pinpad.write(trama("10000023000", SerIntConstantesPUP.DLE_ETB));
		assertArrayEquals(SerIntConstantesPUP.DLE_ACK, pinpad.read());
		pinpad.write(trama("000001250978", SerIntConstantesPUP.DLE_ETX));
		assertEquals("101000120000", texto(pinpad.read()));
	}
}
