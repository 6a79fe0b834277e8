package es.calnerio.implantado.exception;

/**
 * Excepción de la librería: su mensaje lleva el código de error, el texto, el método que la lanza,
 * la transacción y la causa.
 */
public class SerClsExceptionImpl extends Exception {

	private static final long serialVersionUID = 1L;

	public SerClsExceptionImpl(SerClsErrorImpl pError, String pMensaje, String pClaseMetodo, String pIdTrans) {
		this(pError, pMensaje, pClaseMetodo, pIdTrans, null);
	}

	public SerClsExceptionImpl(SerClsErrorImpl pError, String pMensaje, String pClaseMetodo, String pIdTrans,
			Throwable pCausa) {
		super(pError.name() + " " + pMensaje + " [" + pClaseMetodo + ", idTrans " + pIdTrans + "]"
				+ (pCausa == null ? "" : " (" + pCausa + ")"), pCausa);
	}
}
