/*
 * STAND-IN, not the real thing: a small replacement for the TPV_PC host (localhost:9082), which
 * can't be had here. It serves, on 127.0.0.1:9082:
 *  - /TPV_PC/rest/pinpad/write and /read, the endpoints SerClsMockPortREST calls, handed to a real
 *    PinpadMockController of the PUP version given at start (8.1 by default);
 *  - /TPV_PC/ws/pago, the TPV-PC web service: for a private-card read (0400) with an Importe above
 *    zero it answers a 0410 and DatosSalida/Operaciones with that amount and currency; anything
 *    else gets Operaciones/Error and a 2001.
 */
package tpvpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import es.calnerio.implantado.mock.PinpadMockController;
import es.calnerio.implantado.pup.SerClsPUP;
import es.calnerio.implantado.util.SerClsUtilHexadecimal;
import es.calnerio.implantado.util.SerClsXMLBeans;
import es.calnerio.tpvpc.implantado.general.OperacionesType;
import es.calnerio.tpvpc.implantado.general.PeticionDocument;
import es.calnerio.tpvpc.implantado.general.PeticionType;

public final class TpvPcStandIn {

	public static final int PUERTO = 9082;
	/** URL del WS del TPV-PC que sirve este sustituto */
	public static final String URL_WS = "http://localhost:" + PUERTO + "/TPV_PC/ws/pago";

	private interface Respuesta {
		String responde(String cuerpo) throws Exception;
	}

	private TpvPcStandIn() {
	}

	public static void main(String[] args) throws IOException {
		String version = args.length > 0 ? args[0] : PinpadMockController.VERSION_PUP_18;
		arranca(version);
		System.out.println("TPV_PC stand-in on http://localhost:" + PUERTO + "/TPV_PC (PUP " + version + ")");
	}

	/** Arranca el sustituto; se para con stop(0). */
	public static HttpServer arranca(String versionPUP) throws IOException {
		PinpadMockController pinpad = new PinpadMockController(versionPUP);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PUERTO), 0);
		contexto(server, "/TPV_PC/rest/pinpad/write", cuerpo -> {
			pinpad.write(SerClsUtilHexadecimal.toByteArray(cuerpo.trim()));
			return "";
		});
		contexto(server, "/TPV_PC/rest/pinpad/read", cuerpo -> SerClsUtilHexadecimal.toHexadecimal(pinpad.read()));
		contexto(server, "/TPV_PC/ws/pago", TpvPcStandIn::pago);
		server.start();
		return server;
	}

	private static void contexto(HttpServer server, String ruta, Respuesta respuesta) {
		server.createContext(ruta, (HttpExchange intercambio) -> {
			int codigo = 200;
			String texto;
			try (InputStream is = intercambio.getRequestBody()) {
				texto = respuesta.responde(new String(is.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				codigo = 500;
				texto = String.valueOf(e);
			}
			byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
			intercambio.sendResponseHeaders(codigo, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream os = intercambio.getResponseBody()) {
				os.write(bytes);
			}
		});
	}

	/** Respuesta del WS del TPV-PC, calculada a partir de la petición. */
	private static String pago(String xml) throws Exception {
		PeticionType pet = PeticionDocument.Factory.parse(xml).getPeticion();
		String mensaje = pet.getDatosEntrada() == null || pet.getDatosEntrada().getParametros() == null
				|| pet.getDatosEntrada().getParametros().getMensaje() == null ? ""
						: SerClsUtilHexadecimal.empaquetar(pet.getDatosEntrada().getParametros().getMensaje());
		String importe = pet.getOperacion() == null ? null : pet.getOperacion().getImporte();

		PeticionDocument respuesta = PeticionDocument.Factory.newInstance();
		PeticionType resp = respuesta.addNewPeticion();
		if (pet.getOperacion() != null)
			resp.setOperacion(pet.getOperacion());
		SerClsPUP pup = new SerClsPUP();
		if (mensaje.startsWith("0400") && importe != null && importe.matches("\\d+") && Long.parseLong(importe) > 0) {
			resp.setMensajeSalida(pup.getMensaje0410("0001"));
			OperacionesType operaciones = resp.addNewDatosSalida().addNewOperaciones();
			operaciones.setImporte(importe);
			operaciones.setMoneda(pet.getOperacion().getMoneda());
			operaciones.setResultado("AUTORIZADA");
		} else {
			resp.setMensajeSalida(pup.getMensaje2001());
			resp.addNewOperaciones().setError("Operación denegada: mensaje "
					+ (mensaje.length() < 4 ? "ninguno" : mensaje.substring(0, 4)) + ", importe " + importe);
		}
		return SerClsXMLBeans.toXMLString(respuesta, "http://tpvpc.calnerio.es/implantado/General", false);
	}
}
