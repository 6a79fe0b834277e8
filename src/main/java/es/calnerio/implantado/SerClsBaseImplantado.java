package es.calnerio.implantado;

/**
 * Clase base de las clases de la librería: guarda el identificador de la transacción.
 */
public abstract class SerClsBaseImplantado {

	/** Identificador de la transacción */
	private String idTrans;

	public String getIdTrans() {
		return idTrans;
	}

	public void setIdTrans(String pIdTrans) {
		this.idTrans = pIdTrans;
	}

	/**
	 * Devuelve "Clase.metodo" del método que llama, para el log.
	 * 
	 * @return String
	 */
	protected String getClaseMetodo() {
		StackTraceElement llamador = new Throwable().getStackTrace()[1];
		return llamador.getClassName() + "." + llamador.getMethodName();
	}
}
