/*
 * Checks SerClsMockPortREST end to end against the HTTP server that TpvPcStandIn starts: each
 * frame written to the port is answered with the replies of a PinpadMockController for the PUP
 * version that server was started with.
 */
package es.calnerio.implantado.mock;

import static es.calnerio.implantado.pup.PinpadGuion.texto;
import static es.calnerio.implantado.pup.PinpadGuion.trama;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.pup.SerIntConstantesPUP;
import tpvpc.TpvPcStandIn;

class SerClsMockPortRESTTest {

	@Test
	void leeYEscribeAtravesDelTpvPc() throws Exception {
		SerClsMockPortREST puerto = new SerClsMockPortREST(SerClsParametrosConexionPinPad.newInstance("8.1", "MOCK", "T1"));
		HttpServer server = TpvPcStandIn.arranca("8.1");
		try {
			puerto.write(trama("10000023000000001250978", SerIntConstantesPUP.DLE_ETX));
			assertEquals("101000120000", texto(puerto.read()));
			assertEquals(MSGMock.newInstance("8.1").getMapMsg().get("0400"), texto(puerto.read()));
		} finally {
			// Stopped in finally because arranca binds the fixed port 9082, which the second start
			// needs free.
			server.stop(0);
		}
		// The same port, still built with "8.1", now gets the 6.1 table's 2010a reply, so the
		// reply follows the server's version, not the port's.
		server = TpvPcStandIn.arranca("6.1");
		try {
			puerto.write(trama("20000008", SerIntConstantesPUP.DLE_ETX));
			assertEquals(MSGMock.newInstance("6.1").getMapMsg().get("2010a"), texto(puerto.read()));
		} finally {
			server.stop(0);
		}
	}
}
