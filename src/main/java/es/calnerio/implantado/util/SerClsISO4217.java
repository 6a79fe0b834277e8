package es.calnerio.implantado.util;

import es.calnerio.implantado.SerClsBaseImplantado;

public class SerClsISO4217 extends SerClsBaseImplantado {

	/**
	 * Constantes para 978 Euro
	 */
	public static final String CODIGO978 = "EUR";
	public static final String SEPARADOR_GRUPO_978 = ".";
	public static final String SEPARADOR_DECIMAL_978 = ",";
	/**
	 * Accepts one to three digits, or digits with optional dots or commas ending in three digits.
	 * It then needs a dot or comma and exactly two decimals, e.g. "1.234,56" or "1,234.56".
	 */
	public static final String FORMATO_JS_978 = "^(\\d{1,3}|\\d+[.,]*\\d{3})(\\.|\\,)\\d{2}$";
	public static final String FORMATO_DISPLAY_978 = "N.NN";
	/**
	 * Constantes para 008
	 */
	public static final String SEPARADOR_GRUPO_008 = SEPARADOR_GRUPO_978;
	public static final String SEPARADOR_DECIMAL_008 = SEPARADOR_DECIMAL_978;

	/**
	 * Constantes para 840 Dolar
	 */
	public static final String CODIGO840 = "USD";
	public static final String SEPARADOR_GRUPO_840 = ".";
	public static final String SEPARADOR_DECIMAL_840 = ",";
	public static final String FORMATO_JS_840 = "^(\\d{1,3}|\\d+[.,]*\\d{3})(\\.|\\,)\\d{2}$";
	public static final String FORMATO_DISPLAY_840 = "N.NN";

	/**
	 * Constantes para 826 Libra Esterlina
	 */
	public static final String CODIGO826 = "GBP";
	public static final String SEPARADOR_GRUPO_826 = ".";
	public static final String SEPARADOR_DECIMAL_826 = ",";
	public static final String FORMATO_JS_826 = "^(\\d{1,3}|\\d+[.,]*\\d{3})(\\.|\\,)\\d{2}$";
	public static final String FORMATO_DISPLAY_826 = "N.NN";

	/**
	 * Constantes para 392 Yen Japones
	 */
	public static final String CODIGO392 = "JPY";
	/**
	 * Yen uses the opposite separators to the Euro block: comma for grouping and dot for decimals.
	 */
	public static final String SEPARADOR_GRUPO_392 = ",";
	public static final String SEPARADOR_DECIMAL_392 = ".";
	/**
	 * No decimal group: Yen amounts are whole numbers only.
	 */
	public static final String FORMATO_JS_392 = "^(\\d{1,3}|\\d+,*\\d{3})$";
	public static final String FORMATO_DISPLAY_392 = "N";

	/**
	 * Constantes para XXX Defecto
	 */
	public static final String CODIGO_DEFECTO = "XXX";
	public static final short DECIMALES_DEFECTO = 2;
	public static final String FORMATO_JS_DEFECTO = FORMATO_JS_840;
	public static final String FORMATO_DISPLAY_DEFECTO = "N.NN";

	/**
	 * Obtiene el formato de la moneda a partir del codigo ISO 4217
	 *
	 * @param codMoneda
	 */
	public final String getFormatoMoneda(int codMoneda) {
		String formato = null;
		try {
			// The helpers inside getCurrency swallow their own lookup errors, so an unknown code
			// can still yield a currency with a null name and alpha code and two decimals.
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			formato = moneda.getFormatoMoneda();
		} catch (Exception e) {
			// Used only when getCurrency or the currency object throws.
			formato = "#.##0,00";
		}
		return formato;
	}

	/**
	 * Obtiene el separador de grupo de la moneda a partir del codigo ISO 4217
	 *
	 * @param codMoneda
	 */
	public final String getGroupingSeparatorMoneda(int codMoneda) {
		String formato = null;
		try {
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			formato = moneda.getGroupingSeparator();
		} catch (Exception e) {
			formato = ".";
		}
		return formato;
	}

	/**
	 * Obtiene el separador decimal de la moneda a partir del codigo ISO 4217
	 *
	 * @param codMoneda
	 */
	public final String getDecimalSeparatorMoneda(int codMoneda) {
		String formato = null;
		try {
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			formato = moneda.getDecimalSeparator();
		} catch (Exception e) {
			formato = ",";
		}
		return formato;
	}

	/**
	 * Obtiene cadena de validacion de la moneda
	 */
	public final String getCadenaValidacionMoneda(int codMoneda) {
		String formato = null;
		try {
			// This lookup appends the int without zero padding, so code 8 looks for FORMATO_JS_8.
			// Any missing field falls back to FORMATO_JS_DEFECTO.
			formato = (String) this.getClass().getField("FORMATO_JS_" + codMoneda).get(this);
		} catch (Exception e) {
			formato = FORMATO_JS_DEFECTO;
		}
		return formato;
	}

	/**
	 * Obtiene cadena de formato de display de la moneda
	 */
	public final String getCadenaDisplayMoneda(int codMoneda) {
		String formato = null;
		try {
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			int numDec = moneda.getExponent();
			formato = "N";
			// An exponent of 0 leaves the display format as plain "N".
			if (numDec > 0) {
				formato += SerClsUtilImplantado.rellenaDerecha(".", 'N', numDec + 1);
			}
		} catch (Exception e) {
			formato = FORMATO_DISPLAY_DEFECTO;
		}
		return formato;
	}

	/**
	 * Obtiene el número de decimales de la moneda a partir del codigo ISO 4217
	 *
	 * @param codMoneda
	 */
	public final short getDecimalesMoneda(int codMoneda) {
		Short decimales = null;
		try {
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			decimales = new Short(moneda.getExponent());
		} catch (Exception e) {
			decimales = new Short(DECIMALES_DEFECTO);
		}

		if (null == decimales) {
			return DECIMALES_DEFECTO;
		} else {
			return decimales.shortValue();
		}

	}

	/**
	 * Obtiene el código alfabético de la moneda a partir del codigo ISO 4217
	 *
	 * @param codMoneda
	 */
	public final String getCodigoMoneda(int codMoneda) {
		String formato = null;
		try {
			SerClsCurrency moneda = getCurrency(String.valueOf(codMoneda));
			formato = moneda.getAlphaCode();
		} catch (Exception e) {
			formato = CODIGO_DEFECTO;
		}
		return formato;
	}

	/**
	 * Obtiene el nombre de la moneda
	 *
	 * @param currencyCode
	 */
	private static String getCurrencyNameFicheroISO(String currencyCode) {

		String currencyName = null;

		// Estos ficheros del ISO 4217 estan con 0 a la izquierda cuando tienen 3 digitos el código
		String codigoMoneda = SerClsRellenar.rellenaIzqConSta(currencyCode, "0", 3);

		try {
			// An unknown code makes getByCode's result unusable, and the exception is swallowed,
			// so the name is null instead of an error.
			currencyName = PropertiesISO4217.getByCode(codigoMoneda).name.trim();
		} catch (Exception e) {
			currencyName = null;
		}

		return currencyName;
	}

	/**
	 * Obtiene el Alpha Code de la moneda
	 *
	 * @param currencyCode
	 */
	private static String getAlphaCodeFicheroISO(String currencyCode) {

		String alphaCode = null;

		// Estos ficheros del ISO 4217 estan con 0 a la izquierda cuando tienen 3 digitos el código
		String codigoMoneda = SerClsRellenar.rellenaIzqConSta(currencyCode, "0", 3);

		try {
			alphaCode = PropertiesISO4217.getByCode(codigoMoneda).alphaCode.trim();
		} catch (Exception e) {
			alphaCode = null;
		}
		// A code absent from the file gets C000, which has no alpha code: the default one is used.
		if (alphaCode == null || alphaCode.isEmpty())
			alphaCode = CODIGO_DEFECTO;

		return alphaCode;
	}

	/**
	 * Número de decimales
	 *
	 * @param currencyCode
	 */
	private static short getExponentFicheroISO(String currencyCode) {

		// Stays at 2 when the exponent text is not a valid short or the lookup fails.
		short decimales = DECIMALES_DEFECTO;

		// Estos ficheros del ISO 4217 estan con 0 a la izquierda cuando tienen 3 digitos el código
		String codigoMoneda = SerClsRellenar.rellenaIzqConSta(currencyCode, "0", 3);

		try {
			String tempExponent = PropertiesISO4217.getByCode(codigoMoneda).exponent;
			if (SerClsValidaFormatoNumerico.esUnShort(tempExponent)) {
				decimales = Short.parseShort(tempExponent);
			}
		} catch (Exception e) {
			decimales = DECIMALES_DEFECTO;
		}

		return decimales;
	}

	/**
	 * Indica si la moneda existe en el fichero ISO 4217
	 *
	 * @param currencyCode
	 */
	public static boolean existeMonedaFicheroISO(String currencyCode) {
		boolean bExiste = false;

		try {
			// Estos ficheros del ISO 4217 estan con 0 a la izquierda cuando tienen 3 digitos el código
			String codigoMoneda = SerClsRellenar.rellenaIzqConSta(currencyCode, "0", 3);
			bExiste = PropertiesISO4217.exists(codigoMoneda);
		} catch (Exception e) {
			bExiste = false;
		}

		return bExiste;
	}

	/**
	 * Obtienen los datos de la moneda
	 *
	 * @param currencyCode
	 */
	private SerClsCurrency getCurrency(String currencyCode) throws Exception {
		SerClsCurrency moneda = null;

		// Estos ficheros del ISO 4217 estan con 0 a la izquierda cuando tienen 3 digitos el código
		String codigoMoneda = SerClsRellenar.rellenaIzqConSta(currencyCode, "0", 3);

		// The unpadded code is passed because each helper pads it itself.
		short decimales = getExponentFicheroISO(currencyCode);
		String grouping = null;
		String decimal = null;

		try {
			// Separators are found by reflection, using the zero-padded code as the field suffix.
			// This is why constant names such as SEPARADOR_GRUPO_008 carry leading zeros, and
			// renaming one silently falls back to the Euro separator.
			grouping = (String) this.getClass().getField("SEPARADOR_GRUPO_" + codigoMoneda).get(this);
		} catch (Exception e) {
			grouping = SEPARADOR_GRUPO_978;
		}

		// An exponent of zero or less means no decimal part, so the decimal separator is null and
		// a negative exponent is forced to 0.
		if (decimales > 0) {
			try {
				decimal = (String) this.getClass().getField("SEPARADOR_DECIMAL_" + codigoMoneda).get(this);
			} catch (Exception e) {
				decimal = SEPARADOR_DECIMAL_978;
			}
		} else {
			decimal = null;
			decimales = 0;
		}

		moneda = new SerClsCurrency(getIdTrans());
		moneda.setCode(codigoMoneda);
		moneda.setName(getCurrencyNameFicheroISO(currencyCode));
		moneda.setAlphaCode(getAlphaCodeFicheroISO(currencyCode));
		moneda.setExponent(decimales);
		moneda.setDecimalSeparator(decimal);
		moneda.setGroupingSeparator(grouping);
		moneda.calculaFormatoMoneda();

		return moneda;
	}
}
