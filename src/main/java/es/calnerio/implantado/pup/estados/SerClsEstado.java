package es.calnerio.implantado.pup.estados;

import org.apache.xmlbeans.XmlException;

import es.calnerio.implantado.SerClsBaseImplantado;
import es.calnerio.implantado.exception.SerClsExceptionImpl;
import es.calnerio.implantado.pup.SerClsPUP;
import es.calnerio.implantado.pup.SerIntPinpad;
import es.calnerio.tpvpc.implantado.general.BloquePinOnLineType;
import es.calnerio.tpvpc.implantado.general.DatOperPinType;
import es.calnerio.tpvpc.implantado.general.OperacionPinPadType;
import es.calnerio.tpvpc.implantado.general.PeticionDocument;

/**
 * Estado de una operación: el documento inicial del TPV-PC, el pinpad, la URL del WS del TPV-PC,
 * las peticiones y respuestas intercambiadas y lo que se obtiene de ellas.
 */
public class SerClsEstado extends SerClsBaseImplantado {

	private final String docInicial;
	private final SerIntPinpad pinpad;
	private final String urlTPVPC;
	private final SerClsPUP pupObj = new SerClsPUP();

	/** Petición que se envía al TPV-PC y última respuesta recibida */
	private PeticionDocument petTPVPC;
	private PeticionDocument respTPVPC;

	private String importe;
	private String moneda;
	/** Último mensaje enviado al pinpad y último recibido, en hexadecimal */
	private String mensajeSalidaPinPad;
	private String mensajeEntradaPinPad;

	private SerClsExceptionImpl error;
	private String resultadoOperacion;

	private boolean requierePinOnBanda;
	private boolean hayPinOnLine;
	private boolean hayDcc;
	private boolean hayOpcionesPago;
	private DatOperPinType datOperPin;
	private BloquePinOnLineType bloquePin;
	private String codigoDivisa;
	private String opcionesPago;

	/**
	 * @param pDocInicial documento inicial (Peticion) del TPV-PC
	 * @param pPinpad puerto del pinpad
	 * @param pUrlTPVPC URL del WS del TPV-PC
	 * @param pIdTrans identificador de la transacción
	 */
	public SerClsEstado(String pDocInicial, SerIntPinpad pPinpad, String pUrlTPVPC, String pIdTrans) {
		this.docInicial = pDocInicial;
		this.pinpad = pPinpad;
		this.urlTPVPC = pUrlTPVPC;
		setIdTrans(pIdTrans);
		pupObj.setIdTrans(pIdTrans);
	}

	/**
	 * Carga el documento inicial como petición al TPV-PC y lee su importe y moneda.
	 */
	public void cargaDocInicial() throws XmlException {
		petTPVPC = PeticionDocument.Factory.parse(docInicial);
		OperacionPinPadType operacion = petTPVPC.getPeticion().getOperacion();
		importe = operacion.getImporte();
		moneda = operacion.getMoneda();
	}

	/** La petición al TPV-PC pasa a ser una copia de su última respuesta. */
	public void copiaRespuestaTPVPCAEntrada() {
		petTPVPC = (PeticionDocument) respTPVPC.copy();
	}

	public SerIntPinpad getPinpad() {
		return pinpad;
	}

	public String getUrlTPVPC() {
		return urlTPVPC;
	}

	public SerClsPUP getPupObj() {
		return pupObj;
	}

	public PeticionDocument getPetTPVPC() {
		return petTPVPC;
	}

	public PeticionDocument getRespTPVPC() {
		return respTPVPC;
	}

	public void setRespTPVPC(PeticionDocument pRespTPVPC) {
		this.respTPVPC = pRespTPVPC;
	}

	public String getImporte() {
		return importe;
	}

	public String getMoneda() {
		return moneda;
	}

	public String getMensajeSalidaPinPad() {
		return mensajeSalidaPinPad;
	}

	public void setMensajeSalidaPinPad(String pMensaje) {
		this.mensajeSalidaPinPad = pMensaje;
	}

	public String getMensajeEntradaPinPad() {
		return mensajeEntradaPinPad;
	}

	public void setMensajeEntradaPinPad(String pMensaje) {
		this.mensajeEntradaPinPad = pMensaje;
	}

	public SerClsExceptionImpl getError() {
		return error;
	}

	public void setError(SerClsExceptionImpl pError) {
		this.error = pError;
	}

	public String getResultadoOperacion() {
		return resultadoOperacion;
	}

	public void setResultadoOperacion(String pResultado) {
		this.resultadoOperacion = pResultado;
	}

	public void setRequierePinOnBanda(boolean pRequiere) {
		this.requierePinOnBanda = pRequiere;
	}

	public boolean isHayPinOnLine() {
		return hayPinOnLine;
	}

	public void setHayPinOnLine(boolean pHay) {
		this.hayPinOnLine = pHay;
	}

	public boolean isHayDcc() {
		return hayDcc;
	}

	public void setHayDcc(boolean pHay) {
		this.hayDcc = pHay;
	}

	public boolean isHayOpcionesPago() {
		return hayOpcionesPago;
	}

	public void setHayOpcionesPago(boolean pHay) {
		this.hayOpcionesPago = pHay;
	}

	public DatOperPinType getDatOperPin() {
		return datOperPin;
	}

	public void setDatOperPin(DatOperPinType pDatOperPin) {
		this.datOperPin = pDatOperPin;
	}

	public BloquePinOnLineType getBloquePin() {
		return bloquePin;
	}

	public void setBloquePin(BloquePinOnLineType pBloquePin) {
		this.bloquePin = pBloquePin;
	}

	public String getCodigoDivisa() {
		return codigoDivisa;
	}

	public void setCodigoDivisa(String pCodigoDivisa) {
		this.codigoDivisa = pCodigoDivisa;
	}

	public String getOpcionesPago() {
		return opcionesPago;
	}

	public void setOpcionesPago(String pOpcionesPago) {
		this.opcionesPago = pOpcionesPago;
	}
}
