/*
 * A single static formatter that turns a finite double into plain decimal text through BigDecimal.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Formats finite numbers for display: ten significant digits, no trailing zeros, no exponent and
 * no locale, so that Double.parseDouble reads the text back.
 */
public class DisplayFormat {

	private static final MathContext DIGITS = new MathContext(10);

	/**
	 * @param value  A finite number.
	 * @return  The number as text, e.g. 6 gives "6" and 2.5 gives "2.5".
	 */
	public static String format(double value) {
		// new BigDecimal(double) takes the exact binary value, so 0.1 first becomes
		// 0.1000000000000000055…, which rounds to 0.1000000000 and strips to "0.1". Likewise
		// 1234567.891234 keeps ten digits: "1234567.891". NaN or infinity makes the constructor
		// throw NumberFormatException.
		return new BigDecimal(value).round(DIGITS).stripTrailingZeros().toPlainString();
	}
}
