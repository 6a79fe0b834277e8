/*
 * Checks that SerClsParametrosConexionPinPad.newInstance picks the parameter subclass from the
 * configuration string and fills it. Port-and-speed strings give the serial class with type 1, and
 * "MOCK" gives the mock class carrying the PUP version. A host-and-port string gives the Ethernet
 * class with type 2 and the transaction id.
 */
package es.calnerio.implantado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import es.calnerio.implantado.ethernet.SerClsParametrosEthernet;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.mock.SerClsParametrosMock;
import es.calnerio.implantado.serialPort.SerClsParametrosCOM;

class SerClsParametrosConexionPinPadTest {

	@Test
	void parametrosSegunCadenaConf() throws Exception {
		SerClsParametrosCOM com = (SerClsParametrosCOM) SerClsParametrosConexionPinPad.newInstance("8.1", "COM3,9600", "T1");
		assertEquals("COM3", com.getPuerto());
		assertEquals(9600, com.getVelocidad());
		assertEquals(1, com.getTipoPinpad());
		// The cast requires that a Unix device path is also taken as serial, even without a COM
		// prefix.
		SerClsParametrosCOM dev = (SerClsParametrosCOM) SerClsParametrosConexionPinPad.newInstance("8.1", "/dev/ttyS0,115200", "T1");
		assertEquals("/dev/ttyS0", dev.getPuerto());
		assertEquals(115200, dev.getVelocidad());
		SerClsParametrosMock mock = (SerClsParametrosMock) SerClsParametrosConexionPinPad.newInstance("8.1", "MOCK", "T1");
		assertEquals("8.1", mock.getVersionPUP());
		SerClsParametrosEthernet eth = (SerClsParametrosEthernet) SerClsParametrosConexionPinPad.newInstance("8.1", "pinpad.local,5000", "T1");
		assertEquals("pinpad.local", eth.getHost());
		assertEquals(5000, eth.getPuerto());
		assertEquals(2, eth.getTipoPinpad());
		assertEquals("T1", eth.getIdTrans());
	}

	@Test
	void numeroNoValidoOAusente() {
		// A non-numeric second field must fail with a message that begins with the IMPL0002 code.
		SerClsExceptionImpl e = assertThrows(SerClsExceptionImpl.class,
				() -> SerClsParametrosConexionPinPad.newInstance("8.1", "COM3,fast", "T1"));
		assertTrue(e.getMessage().startsWith("IMPL0002"));
		// A host with no port must also fail; only the exception type is checked here, not its
		// code.
		assertThrows(SerClsExceptionImpl.class, () -> SerClsParametrosConexionPinPad.newInstance("8.1", "pinpad.local", "T1"));
	}
}
