package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.telriRel.live.R;

import org.junit.Test;

/**
 * The slope and quadratic calculations behind the Calculation screen (calc_type 1 and 0).
 */
public class CalculationTest {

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
			fail();
		} catch (CalculationException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void slopeInterceptAndEquation() throws CalculationException {
		CalculationResults r = run(1, 1, 3, 3, 7);
		assertArrayEquals(new int[] {R.string.slope_m, R.string.y_intercept_b, R.string.equation},
				r.getKeys());
		assertEquals("2", r.getValue(R.string.slope_m));
		assertEquals("1", r.getValue(R.string.y_intercept_b));
		assertEquals("y = 2x + 1", r.getValue(R.string.equation));
		assertEquals("y = −0.5x − 2", run(1, 0, -2, 4, -4).getValue(R.string.equation));
		assertEquals("y = 5", run(1, 1, 5, 2, 5).getValue(R.string.equation));
	}

	@Test
	public void equalXHasNoSlope() {
		assertFails("x1 equals x2: the line is vertical (x = 2) and has no slope.", 1, 2, 1, 2, 5);
		assertFails("The two points must be different.", 1, 2, 1, 2, 1);
	}

	@Test
	public void quadraticWithWholeFactors() throws CalculationException {
		CalculationResults r = run(0, 2, 5, 3);
		assertEquals("2x² + 5x + 3 = 0", r.getHeader());
		assertArrayEquals(new int[] {R.string.discriminant, R.string.root_1, R.string.root_2,
				R.string.factored_form}, r.getKeys());
		assertEquals("1", r.getValue(R.string.discriminant));
		assertEquals("-1", r.getValue(R.string.root_1));
		assertEquals("-1.5", r.getValue(R.string.root_2));
		assertEquals("(x + 1)(2x + 3)", r.getValue(R.string.factored_form));
		assertEquals("(x − 2)(x − 3)", run(0, 1, -5, 6).getValue(R.string.factored_form));
		assertEquals("2(x + 1)²", run(0, 2, 4, 2).getValue(R.string.factored_form));
		assertEquals("x(x − 3)", run(0, 1, -3, 0).getValue(R.string.factored_form));
	}

	@Test
	public void quadraticWithIrrationalRoots() throws CalculationException {
		CalculationResults r = run(0, 1, 0, -2);
		assertEquals("1.414213562", r.getValue(R.string.root_1));
		assertEquals("(x − 1.414213562)(x + 1.414213562)", r.getValue(R.string.factored_form));
	}

	@Test
	public void quadraticWithoutRealRoots() throws CalculationException {
		CalculationResults r = run(0, 1, 0, 1);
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

	@Test
	public void otherTypesHaveNoCalculation() {
		assertNull(CalculationFactory.create(-1));
	}
}
