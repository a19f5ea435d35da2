/*
 * A static-only helper; the private constructor keeps it from being instantiated.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Formats trace values to a number of significant digits.
 */
public final class ValueFormatter {
	private ValueFormatter() {
	}

	/**
	 * @return v rounded to sigDigits significant digits, without trailing zeros; NaN and infinities
	 *         as Double.toString gives them.
	 */
	public static String format(double v, int sigDigits) {
		if (Double.isNaN(v) || Double.isInfinite(v))
			return Double.toString(v);
		// new BigDecimal(v) holds the exact binary value, so rounding to 10 digits turns 0.1 into
		// 0.1000000000, which stripTrailingZeros cuts to 0.1. The plain form then turns the
		// stripped 1E+2 of 100 back into "100".
		BigDecimal d = new BigDecimal(v).round(new MathContext(sigDigits)).stripTrailingZeros();
		// Very large or small values keep scientific notation rather than a long row of zeros.
		return (Math.abs(v) >= 1e10 || (v != 0 && Math.abs(v) < 1e-6)) ? d.toString() : d.toPlainString();
	}
}
