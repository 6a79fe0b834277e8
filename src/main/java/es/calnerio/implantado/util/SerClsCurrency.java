package es.calnerio.implantado.util;

import es.calnerio.implantado.SerClsBaseImplantado;

/**
 * Datos de una moneda del ISO 4217 y su formato.
 */
public class SerClsCurrency extends SerClsBaseImplantado {

	private String code;
	private String name;
	private String alphaCode;
	private short exponent;
	private String decimalSeparator;
	private String groupingSeparator;
	private String formatoMoneda;

	public SerClsCurrency(String pIdTrans) {
		setIdTrans(pIdTrans);
	}

	/**
	 * Calcula el patrón de la moneda a partir de los separadores y el número de decimales, p. ej.
	 * "#.##0,00"; sin parte decimal si el exponente es 0.
	 */
	public void calculaFormatoMoneda() {
		String formato = "#" + groupingSeparator + "##0";
		if (exponent > 0)
			formato += SerClsUtilImplantado.rellenaDerecha(decimalSeparator, '0', decimalSeparator.length() + exponent);
		formatoMoneda = formato;
	}

	public String getFormatoMoneda() {
		return formatoMoneda;
	}

	public void setCode(String pCode) {
		this.code = pCode;
	}

	public void setName(String pName) {
		this.name = pName;
	}

	public String getAlphaCode() {
		return alphaCode;
	}

	public void setAlphaCode(String pAlphaCode) {
		this.alphaCode = pAlphaCode;
	}

	public short getExponent() {
		return exponent;
	}

	public void setExponent(short pExponent) {
		this.exponent = pExponent;
	}

	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	public void setDecimalSeparator(String pDecimalSeparator) {
		this.decimalSeparator = pDecimalSeparator;
	}

	public String getGroupingSeparator() {
		return groupingSeparator;
	}

	public void setGroupingSeparator(String pGroupingSeparator) {
		this.groupingSeparator = pGroupingSeparator;
	}
}
