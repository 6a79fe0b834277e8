package es.calnerio.implantado.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Llamadas HTTP POST con HttpURLConnection.
 */
public final class SerClsHTTP {

	/** Timeout de conexión y lectura en ms */
	private int timeout = 0;

	private final Map<String, String> cabeceras = new LinkedHashMap<String, String>();

	private SerClsHTTP() {
	}

	/** Devuelve una instancia nueva, con sus propias cabeceras y timeout. */
	public static SerClsHTTP getInstance() {
		return new SerClsHTTP();
	}

	public void setTimeout(int pTimeout) {
		this.timeout = pTimeout;
	}

	public void setRequestHeaderField(String pNombre, String pValor) {
		cabeceras.put(pNombre, pValor);
	}

	/**
	 * Envía el cuerpo por POST.
	 * 
	 * @return el cuerpo de la respuesta
	 * @throws IOException si falla la conexión o la respuesta no es 2xx
	 */
	public String sendPOST(String pUrl, String pCuerpo) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(pUrl).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			for (Map.Entry<String, String> cabecera : cabeceras.entrySet())
				con.setRequestProperty(cabecera.getKey(), cabecera.getValue());
			try (OutputStream os = con.getOutputStream()) {
				os.write(pCuerpo.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream is = con.getInputStream()) {
				return new String(is.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			con.disconnect();
		}
	}
}
