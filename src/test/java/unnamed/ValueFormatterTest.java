package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Trace labels show values to 10 significant digits.
 */
public class ValueFormatterTest {
	@Test
	public void roundsToSignificantDigitsWithoutTrailingZeros() {
		assertEquals("0.3333333333", ValueFormatter.format(1.0 / 3, 10));
		assertEquals("2", ValueFormatter.format(2.0, 10));
		assertEquals("-1.5", ValueFormatter.format(-1.5, 10));
		assertEquals("123456.7891", ValueFormatter.format(123456.78912345, 10));
		assertEquals("0", ValueFormatter.format(0.0, 10));
	}

	@Test
	public void veryLargeValuesKeepAnExponent() {
		assertEquals("1.234567891E+12", ValueFormatter.format(1234567891234.0, 10));
	}
}
