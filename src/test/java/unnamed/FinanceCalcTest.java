/*
 * Checks the five time-value-of-money solves against one worked loan and the zero-rate case. Money
 * received is positive and the payment is negative. Each solve takes its arguments in its own
 * order, which the values here show. The unsolvable cases must throw ArithmeticException with an
 * exact message.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The five TVM solves on one worked loan: 10000 borrowed at 6% a year, repaid monthly over 5 years.
 */
public class FinanceCalcTest {

	/**
	 * The payment is rounded to three decimals, which is why the solves that take it as input
	 * allow tolerances.
	 */
	private static final double PMT = -193.328;

	@Test
	public void solvesEachValueOfOneLoan() {
		assertEquals(-193.328, FinanceCalc.solvePayment(10000, 0, 6, 60, 12), 0.0005);
		assertEquals(60, FinanceCalc.solvePeriods(10000, 0, PMT, 6, 12));
		assertEquals(6.0, FinanceCalc.solveRate(10000, 0, 60, PMT, 12), 0.0001);
		assertEquals(10000, FinanceCalc.solvePresentValue(PMT, 0, 6, 60, 12), 0.01);
		assertEquals(0, FinanceCalc.solveFutureValue(PMT, 10000, 6, 60, 12), 0.01);
	}

	@Test
	public void zeroRateIsSimpleSum() {
		// At a 0% rate, 1000 over 10 periods is a plain 1000/10 = 100 a period, paid out as −100.
		assertEquals(-100, FinanceCalc.solvePayment(1000, 0, 0, 10, 1), 1e-9);
		assertEquals(10, FinanceCalc.solvePeriods(1000, 0, -100, 0, 1));
		assertEquals(0, FinanceCalc.solveRate(1000, 0, 10, -100, 1), 0);
	}

	@Test
	public void unsolvableValuesThrowWithMessage() {
		try {
			// A positive payment alongside a positive present value means both are inflows, so no
			// rate in 0–100% can balance them.
			FinanceCalc.solveRate(1000, 0, 10, 100, 1);
			fail();
		} catch (ArithmeticException e) {
			assertEquals("No interest rate between 0 and 100% solves these values", e.getMessage());
		}
		try {
			// With no payment and no interest the balance never moves, so no period count reaches
			// the future value.
			FinanceCalc.solvePeriods(1000, 0, 0, 0, 1);
			fail();
		} catch (ArithmeticException e) {
			assertEquals("No number of periods solves these values", e.getMessage());
		}
	}
}
