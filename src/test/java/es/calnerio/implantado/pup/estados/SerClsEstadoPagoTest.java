/*
 * Drives SerClsEstadoPago through whole payments: each test builds a SerClsEstado from a request
 * XML, a pinpad and a TPV-PC URL, runs procesaEstado once, and checks the error, the operation
 * result, the message codes written to the pinpad and the requests the TPV-PC received. Most tests
 * pair a PinpadGuion script with an in-process HTTP server whose replies are queued per test; the
 * rest use TpvPcStandIn on port 9082 with the REST mock pinpad. The server field is shared so that
 * whichever server a test starts is stopped after it.
 */
package es.calnerio.implantado.pup.estados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.mock.SerClsMockPortREST;
import es.calnerio.implantado.pup.PinpadGuion;
import es.calnerio.implantado.pup.SerClsPUP;
import es.calnerio.implantado.pup.SerIntConstantesPUP;
import es.calnerio.implantado.pup.SerIntPinpad;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;
import es.calnerio.tpvpc.implantado.general.PeticionDocument;
import es.calnerio.tpvpc.implantado.general.PeticionType;
import tpvpc.TpvPcStandIn;

class SerClsEstadoPagoTest {

	/**
	 * Importe 1250 and Moneda 978; the error tests derive variants from it by string replacement.
	 */
	private static final String DOC_INICIAL = "<Peticion xmlns=\"http://tpvpc.calnerio.es/implantado/General\">"
			+ "<Operacion><Importe>1250</Importe><Moneda>978</Moneda></Operacion></Peticion>";
	/**
	 * Its AUTORIZADA is what the tests look for in the operation result.
	 */
	private static final String OPERACION_OK = "<DatosSalida><Operaciones><Resultado>AUTORIZADA</Resultado></Operaciones></DatosSalida>";

	/** Respuestas del TPV-PC de cada test, en orden, y las peticiones recibidas */
	private final Queue<String> respuestas = new LinkedList<String>();
	/**
	 * Request bodies in arrival order, read back through peticion(i).
	 */
	private final List<String> peticiones = new ArrayList<String>();
	private HttpServer server;

	/**
	 * Without this stop, a server started through TpvPcStandIn would keep port 9082 bound and the
	 * next test's start would fail.
	 */
	@AfterEach
	void para() {
		if (server != null)
			server.stop(0);
	}

	/** TPV-PC con las respuestas dadas; sin respuesta pendiente contesta 500. */
	private String tpvpc(String... cuerpos) throws IOException {
		for (String cuerpo : cuerpos)
			respuestas.add("<Peticion xmlns=\"http://tpvpc.calnerio.es/implantado/General\">" + cuerpo + "</Peticion>");
		// Port 0 takes a free port, so these servers never clash with 9082.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", intercambio -> {
			peticiones.add(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String respuesta = respuestas.poll();
			// Once the queue is empty the reply is a 500 with no body; tpvpc() with no arguments
			// makes the very first call fail this way.
			byte[] bytes = respuesta == null ? new byte[0] : respuesta.getBytes(StandardCharsets.UTF_8);
			// A length of -1 tells HttpServer that no body follows.
			intercambio.sendResponseHeaders(respuesta == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = intercambio.getResponseBody()) {
				os.write(bytes);
			}
		});
		server.start();
		// The context is "/", so the path in this URL only has to look like the real one.
		return "http://localhost:" + server.getAddress().getPort() + "/TPV_PC/ws/pago";
	}

	private static String hex(String texto) {
		// Hex of the ISO-8859-1 bytes, the form the MensajeSalida and Mensaje elements carry in
		// these tests.
		return SerClsUtilHexadecimal.toHexadecimal(texto.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String mensajeSalida(String texto) {
		return "<MensajeSalida>" + hex(texto) + "</MensajeSalida>";
	}

	private PeticionType peticion(int i) throws Exception {
		return PeticionDocument.Factory.parse(peticiones.get(i)).getPeticion();
	}

	private static List<String> ids(PinpadGuion pinpad) {
		List<String> ids = new ArrayList<String>();
		for (String escrito : pinpad.escritos)
			ids.add(escrito.substring(0, 4));
		return ids;
	}

	private static SerClsEstado paga(String docInicial, SerIntPinpad pinpad, String url) {
		SerClsEstadoPago pago = new SerClsEstadoPago();
		pago.setEstado(new SerClsEstado(docInicial, pinpad, url, "T1"));
		pago.procesaEstado();
		// Reads the state back from pago rather than returning the one passed in.
		return pago.getEstado();
	}

	@Test
	void pagoConTarjetaPrivadaAtravesDelTpvPc() throws Exception {
		server = TpvPcStandIn.arranca("8.1");
		SerClsMockPortREST pinpad = new SerClsMockPortREST(SerClsParametrosConexionPinPad.newInstance("8.1", "MOCK", "T1"));
		// examples/pago.xml is read relative to the working directory; TpvPcStandIn only answers
		// with amount and currency for a 0400 with Importe above zero, which the regex below
		// checks.
		SerClsEstado estado = paga(Files.readString(Path.of("examples/pago.xml")), pinpad, TpvPcStandIn.URL_WS);
		assertNull(estado.getError());
		assertTrue(estado.getResultadoOperacion().matches(".*Importe>1250<.*Moneda>978<.*"), estado.getResultadoOperacion());
	}

	@Test
	void emvConSegundaPeticion() throws Exception {
		// Three pinpad replies: one after 1000, the card read sent in the first request, and the
		// answer to 0110 sent in the second.
		PinpadGuion pinpad = new PinpadGuion("101000120000", "01000010AB", "01010008");
		SerClsEstado estado = paga(DOC_INICIAL, pinpad, tpvpc("<DatosSalida/>" + mensajeSalida("01100008"),
				OPERACION_OK + mensajeSalida("01110008")));
		assertNull(estado.getError());
		assertTrue(estado.getResultadoOperacion().contains("AUTORIZADA"));
		assertEquals(Arrays.asList("1000", "0110", "0111"), ids(pinpad));
		// The second request carries the third scripted frame, so the pinpad's reply to 0110 is
		// what reached the TPV-PC.
		assertEquals(hex("01010008"), peticion(1).getDatosEntrada().getParametros().getMensaje());
	}

	@Test
	void bandaConFirmaPorDefecto() throws Exception {
		// Only two frames are scripted: the expected 0040 in the second request is the default
		// one, not read from the pinpad.
		PinpadGuion pinpad = new PinpadGuion("101000120000", "00100010AB");
		SerClsEstado estado = paga(DOC_INICIAL, pinpad,
				tpvpc("<DatosSalida/>" + mensajeSalida("00300008") + "<RequiereFirma>S</RequiereFirma>", OPERACION_OK));
		assertNull(estado.getError());
		assertEquals("TRUE", peticion(0).getRealizarOperacion());
		assertTrue(estado.getResultadoOperacion().contains("AUTORIZADA"));
		assertEquals(Arrays.asList("1000", "0020", "0030", "2001"), ids(pinpad));
		assertEquals(new SerClsPUP().getMensaje0040Defecto(), peticion(1).getDatosEntrada().getParametros().getMensaje());
	}

	@Test
	void dccEligiendoLaDivisaDeLaTarjeta() throws Exception {
		// The third frame, "101200091", is the pinpad's answer to the 1002 currency choice; the
		// 840 offered by the TPV-PC is then expected in the second and third requests.
		PinpadGuion pinpad = new PinpadGuion("101000120000", "01000010AB", "101200091", "01010008");
		SerClsEstado estado = paga(DOC_INICIAL, pinpad, tpvpc(
				"<DatosSalida/>" + mensajeSalida("10020008")
						+ "<OperacionDccPinPad><Divisas><ImporteDivisa><CodMoneda>840</CodMoneda></ImporteDivisa></Divisas></OperacionDccPinPad>",
				"<DatosSalida/>" + mensajeSalida("01100008"), OPERACION_OK));
		assertNull(estado.getError());
		assertTrue(estado.getResultadoOperacion().contains("AUTORIZADA"));
		assertEquals(Arrays.asList("1000", "1002", "0110"), ids(pinpad));
		assertEquals("840", peticion(1).getOperacion().getCodigoDivisa());
		assertEquals("N", peticion(1).getOperacion().getOpcionesPago());
		assertEquals("840", peticion(2).getOperacion().getCodigoDivisa());
	}

	@Test
	void opcionesDePagoPorPanEnLaConsulta() throws Exception {
		PinpadGuion pinpad = new PinpadGuion("101000120000", "04000010AB");
		// A single TPV-PC reply without MensajeSalida: the payment ends after 1000 with payment
		// options flagged, no DCC, and the Pan in the result.
		SerClsEstado estado = paga(DOC_INICIAL, pinpad,
				tpvpc("<Operaciones><resultadoConsulta><Pan>454881</Pan></resultadoConsulta></Operaciones>"));
		assertNull(estado.getError());
		assertTrue(estado.isHayOpcionesPago());
		assertFalse(estado.isHayDcc());
		assertTrue(estado.getResultadoOperacion().contains("454881"));
		assertEquals(Arrays.asList("1000"), ids(pinpad));
	}

	@Test
	void scaSinRespuesta1014() throws Exception {
		PinpadGuion pinpad = new PinpadGuion("101000120000", "01000010AB", "01010008");
		// The TPV-PC asks for 1004, but the next scripted frame is a 0101, so the state ends in
		// IMPL0000, writes 2001 and makes no second request.
		SerClsEstado estado = paga(DOC_INICIAL, pinpad, tpvpc("<DatosSalida/>" + mensajeSalida("10040008")));
		assertTrue(estado.getError().getMessage().startsWith("IMPL0000"), estado.getError().getMessage());
		assertEquals(Arrays.asList("1000", "1004", "2001"), ids(pinpad));
		assertEquals(1, peticiones.size());
	}

	@Test
	void errores() throws Exception {
		// El TPV-PC falla
		SerClsEstado estado = paga(DOC_INICIAL, new PinpadGuion("101000120000", "04000010AB"), tpvpc());
		assertTrue(estado.getError().getMessage().startsWith("IMPL0013"), estado.getError().getMessage());

		// Trama del pinpad con CRC erróneo
		PinpadGuion pinpad = new PinpadGuion();
		byte[] trama = PinpadGuion.trama("101000120000", SerIntConstantesPUP.DLE_ETB);
		// Incrementing the last byte changes the CRC's low byte, so the frame fails its check
		// while its text stays "101000120000".
		trama[trama.length - 1]++;
		pinpad.tramas.add(trama);
		estado = paga(DOC_INICIAL, pinpad, TpvPcStandIn.URL_WS);
		assertTrue(estado.getError().getMessage().startsWith("IMPL0001"), estado.getError().getMessage());
		// The pinpad still gets 2001 after the bad frame.
		assertEquals(Arrays.asList("1000", "2001"), ids(pinpad));

		// Sin Moneda
		pinpad = new PinpadGuion();
		// Without Moneda only 2001 is written, so the check comes before 1000 is sent and the URL
		// is never used.
		estado = paga(DOC_INICIAL.replace("<Moneda>978</Moneda>", ""), pinpad, TpvPcStandIn.URL_WS);
		assertTrue(estado.getError().getMessage().startsWith("IMPL0000"), estado.getError().getMessage());
		assertEquals(Arrays.asList("2001"), ids(pinpad));

		// Sin TPV_PC ni pinpad en localhost:9082: falla la escritura, sin excepción ni espera
		SerClsMockPortREST puerto = new SerClsMockPortREST(SerClsParametrosConexionPinPad.newInstance("8.1", "MOCK", "T1"));
		// No server listens on 9082 here, since the tpvpc server above is on its own port.
		estado = paga(DOC_INICIAL, puerto, TpvPcStandIn.URL_WS);
		assertTrue(estado.getError().getMessage().startsWith("IMPL0000 Error al escribir"), estado.getError().getMessage());
	}

	@Test
	void importeCeroDenegadoPorElTpvPc() throws Exception {
		server = TpvPcStandIn.arranca("8.1");
		PinpadGuion pinpad = new PinpadGuion("101000120000", "04000010AB");
		// With Importe 0, TpvPcStandIn takes its denial branch: the denial comes back as an
		// Operaciones/Error in the result rather than as a state error, and 2001 follows 1000.
		SerClsEstado estado = paga(DOC_INICIAL.replace("1250", "0"), pinpad, TpvPcStandIn.URL_WS);
		assertNull(estado.getError());
		assertTrue(estado.getResultadoOperacion().contains("Error>"), estado.getResultadoOperacion());
		assertEquals(Arrays.asList("1000", "2001"), ids(pinpad));
	}
}
