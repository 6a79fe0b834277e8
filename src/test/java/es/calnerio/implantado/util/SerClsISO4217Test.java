/*
 * Checks SerClsISO4217 lookups by numeric currency code: display and number formats, separators,
 * decimal count and alphabetic code, plus the static check for whether a code is in the ISO file.
 */
package es.calnerio.implantado.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SerClsISO4217Test {

	@Test
	void datosDeMonedaPorCodigo() {
		SerClsISO4217 iso = new SerClsISO4217();
		assertEquals("#.##0,00", iso.getFormatoMoneda(978));
		assertEquals("#,##0", iso.getFormatoMoneda(392));
		// Code 392 has no decimal separator, consistent with its "#,##0" format having no
		// decimals.
		assertNull(iso.getDecimalSeparatorMoneda(392));
		assertEquals(",", iso.getGroupingSeparatorMoneda(392));
		assertEquals(3, iso.getDecimalesMoneda(48));
		assertEquals("BHD", iso.getCodigoMoneda(48));
		assertEquals("N.NNN", iso.getCadenaDisplayMoneda(48));
		assertEquals("N", iso.getCadenaDisplayMoneda(392));
		// existeMonedaFicheroISO takes the code as a string: "8" is found and "999" is not.
		assertTrue(SerClsISO4217.existeMonedaFicheroISO("8"));
		assertFalse(SerClsISO4217.existeMonedaFicheroISO("999"));
	}
}
