/*
 * Runs one payment against the mock pinpad. It reads the initial Peticion XML from the file named
 * by the first argument and wraps it, with the pinpad and the TPV-PC URL, in a SerClsEstado. It
 * then processes that state as a payment and prints the stored error or the operation result.
 */
import java.nio.file.Files;
import java.nio.file.Path;

import es.calnerio.implantado.SerClsParametrosConexionPinPad;
import es.calnerio.implantado.mock.SerClsMockPortREST;
import es.calnerio.implantado.pup.estados.SerClsEstado;
import es.calnerio.implantado.pup.estados.SerClsEstadoPago;

/**
 * Ejemplo: un pago con el pinpad MOCK (PUP 8.1) y el TPV_PC sustituto de stubs/ en localhost:9082.
 * Uso: EjemploPago fichero-documento-inicial.xml
 */
public class EjemploPago {

	private static final String URL_TPVPC = "http://localhost:9082/TPV_PC/ws/pago";

	public static void main(String[] args) throws Exception {
		String docInicial = Files.readString(Path.of(args[0]));
		// Version "8.1", configuration "MOCK" and transaction id "EJEMPLO"; the tests show that
		// "MOCK" selects the mock parameter class.
		SerClsParametrosConexionPinPad parametros = SerClsParametrosConexionPinPad.newInstance("8.1", "MOCK", "EJEMPLO");
		SerClsMockPortREST pinpad = new SerClsMockPortREST(parametros);

		SerClsEstadoPago pago = new SerClsEstadoPago();
		pago.setEstado(new SerClsEstado(docInicial, pinpad, URL_TPVPC, "EJEMPLO"));
		pago.procesaEstado();

		SerClsEstado estado = pago.getEstado();
		// Processing leaves failures in the state instead of throwing, so the error is checked
		// before the result.
		if (estado.getError() != null)
			System.out.println("Error: " + estado.getError().getMessage());
		else
			System.out.println("Resultado: " + estado.getResultadoOperacion());
	}
}
