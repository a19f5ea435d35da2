/*
 * Checks the line-through-two-points and quadratic calculations by building each from
 * CalculationFactory by type number. The run helper fills every input id in order from the given
 * values and calls calculate. Results are formatted strings looked up by resource id. assertFails
 * expects a CalculationException with an exact message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telriRel.live.R;

import org.junit.Test;

/**
 * The slope and quadratic calculations behind the Calculation screen (calc_type 1 and 0).
 */
public class CalculationTest {

	/**
	 * Values are matched to ids in getInputIds order, so there must be at least as many values as
	 * ids, or the loop runs off the end of the values array.
	 */
	private static CalculationResults run(int calcType, double... values) throws CalculationException {
		Calculation calculation = CalculationFactory.create(calcType);
		int[] ids = calculation.getInputs().getInputIds();
		for (int i = 0; i < ids.length; i++) {
			calculation.getInputs().setValue(ids[i], values[i]);
		}
		return calculation.calculate();
	}

	private static void assertFails(String message, int calcType, double... values) {
		try {
			run(calcType, values);
			// fail() throws AssertionError, which the CalculationException catch does not take, so
			// an unexpected success fails the test.
			fail();
		} catch (CalculationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void negativeAndZeroSlope() throws CalculationException {
		// Points (0,−2) and (4,−4) give slope (−4 − (−2)) / 4 = −0.5 and intercept −2. The text
		// uses the Unicode minus, and a zero slope drops the x term entirely.
		assertEquals("y = −0.5x − 2", run(1, 0, -2, 4, -4).getValue(R.string.equation));
		assertEquals("y = 5", run(1, 1, 5, 2, 5).getValue(R.string.equation));
	}

	@Test
	public void equalPointsHaveNoLine() {
		assertFails("The two points must be different.", 1, 2, 1, 2, 1);
	}

	@Test
	public void quadraticWithASquareOrAZeroRoot() throws CalculationException {
		// 2x²+4x+2 has discriminant 16 − 16 = 0 and a double root of −1, hence the squared factor.
		// x²−3x has a root of 0, which shows as a bare x.
		assertEquals("2(x + 1)²", run(0, 2, 4, 2).getValue(R.string.factored_form));
		assertEquals("x(x − 3)", run(0, 1, -3, 0).getValue(R.string.factored_form));
	}

	@Test
	public void quadraticWithIrrationalRoots() throws CalculationException {
		CalculationResults r = run(0, 1, 0, -2);
		// The roots are ±√2, printed to nine decimals.
		assertEquals("1.414213562", r.getValue(R.string.root_1));
		assertEquals("(x − 1.414213562)(x + 1.414213562)", r.getValue(R.string.factored_form));
	}

	@Test
	public void quadraticWithoutRealRoots() throws CalculationException {
		CalculationResults r = run(0, 1, 0, 1);
		// The discriminant text uses an ASCII hyphen while the roots use the Unicode minus. For
		// x²+2x+5 the discriminant is 4 − 20 = −16, so the roots are (−2 ± 4i)/2 = −1 ± 2i.
		assertEquals("-4", r.getValue(R.string.discriminant));
		assertEquals("i", r.getValue(R.string.root_1));
		assertEquals("−i", r.getValue(R.string.root_2));
		assertEquals("not factorable over the real numbers", r.getValue(R.string.factored_form));
		assertEquals("−1 + 2i", run(0, 1, 2, 5).getValue(R.string.root_1));
	}

	@Test
	public void quadraticNeedsA() {
		assertFails("a must not be 0; the equation is not quadratic.", 0, 0, 2, 1);
	}
}
