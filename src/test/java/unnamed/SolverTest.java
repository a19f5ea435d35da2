/*
 * Checks LimitSolver and IntersectionSolver on parsed expressions, along with GraphFunction's
 * domain handling. f builds a node with Expression.parse. Some results use NaN for "none" and
 * others throw, and each test checks the form its method uses.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SolverTest {
	private static ExpressionNode f(String text) throws ExpressionException {
		return new Expression().parse(text);
	}

	@Test
	public void noZero() throws Exception {
		// x²+1 is never zero on [−5,5], so the result is NaN rather than an exception.
		assertTrue(Double.isNaN(LimitSolver.findZero(f("x^2+1"), -5, 5)));
		// a sign change across a pole is not a zero
		assertTrue(Double.isNaN(LimitSolver.findZero(f("1/x"), -5, 5)));
	}

	@Test
	public void minimumMaximumAndNone() throws Exception {
		// The result is {x, y}: (x−1)²+3 bottoms out at (1,3), and 2−(x−1.3)² peaks at (1.3,2).
		assertArrayEquals(new double[] {1, 3}, IntersectionSolver.findMinimum(f("(x-1)^2+3"), -5, 5), 1e-6);
		assertArrayEquals(new double[] {1.3, 2}, IntersectionSolver.findMaximum(f("2-(x-1.3)^2"), -5, 5), 1e-6);
		// −1−x² is always negative, so the function is undefined over the whole interval and the x
		// slot is NaN.
		assertTrue(Double.isNaN(IntersectionSolver.findMinimum(f("sqrt(-1-x^2)"), 0, 3)[0]));
	}

	@Test
	public void integral() throws Exception {
		// ∫₀³x² = 27/3 = 9 and ∫₀^π sin = 2. 1/x has a pole inside [−1,1], so the result is NaN.
		assertEquals(9, LimitSolver.integrate(f("x^2"), 0, 3), 1e-9);
		assertEquals(2, LimitSolver.integrate(f("sin(x)"), 0, Math.PI), 1e-9);
		assertTrue(Double.isNaN(LimitSolver.integrate(f("1/x"), -1, 1)));
	}

	@Test
	public void derivativeErrors() throws Exception {
		try {
			// abs has a corner at 0, which is reported as a general EvaluationException.
			LimitSolver.differentiate(f("abs(x)"), 0);
			fail("abs has no derivative at 0");
		} catch (EvaluationException expected) {
		}
		try {
			LimitSolver.differentiate(f("1/x"), 0);
			fail("1/x is undefined at 0");
		} catch (FunctionUndefinedException expected) {
			// The undefined point is carried on the exception and read back with getX.
			assertEquals(0, expected.getX(), 0);
		}
	}

	@Test
	public void limitAndNoLimit() throws Exception {
		// Removable gaps give exact values: sin(x)/x → 1, and (x²−1)/(x−1) = x+1 → 2. 1/x² tends
		// to +∞ from both sides.
		assertEquals(1, LimitSolver.computeLimit(f("sin(x)/x"), 0), 0);
		assertEquals(2, LimitSolver.computeLimit(f("(x^2-1)/(x-1)"), 1), 0);
		assertEquals(Double.POSITIVE_INFINITY, LimitSolver.computeLimit(f("1/x^2"), 0), 0);
		// The one-sided limits disagree: 1/x goes to ±∞ and floor jumps from −1 to 0, so both must
		// throw.
		for (String text : new String[] {"1/x", "floor(x)"}) {
			try {
				LimitSolver.computeLimit(f(text), 0);
				fail("no limit of " + text);
			} catch (EvaluationException expected) {
			}
		}
	}

	@Test
	public void intersectionAndNone() throws Exception {
		// x = x² at 0 and 1, and [0.5,2] contains only 1. Parallel lines never meet, so the result
		// is NaN.
		assertEquals(1, IntersectionSolver.findIntersection("x", "x^2", 0.5, 2), 1e-9);
		assertTrue(Double.isNaN(IntersectionSolver.findIntersection("x", "x+1", 0, 2)));
	}

	@Test
	public void sequenceTermsSumAndListTransform() throws Exception {
		Expression e = new ExpressionParser().parse("n^2");
		// Three terms at n = 1, 3, 5 give 1, 9, 25, and their sum is 35.
		assertArrayEquals(new double[] {1, 9, 25}, LimitSolver.computeTerms(e, 1, 3, 2), 0);
		assertEquals(35, LimitSolver.computeSum(e, 1, 3, 2), 0);
		// Each list value is mapped through 2x+1.
		assertArrayEquals(new double[] {3, 5, 7}, LimitSolver.transform(new double[] {1, 2, 3}, f("2x+1")), 0);
	}

	@Test
	public void restrictedDomainAndSquaredPolar() throws Exception {
		Equation eq = new Equation("x^2", Equation.TYPE_RESTRICTED, 1);
		eq.setRestricted(true);
		eq.setLowerBound(0);
		eq.setUpperBound(2);
		eq.setUpperRelation("<=");
		GraphFunction g = new GraphFunction(eq);
		// x = 0 gives NaN, so the lower bound is exclusive under the default relation. The "<="
		// upper relation keeps x = 2, giving 4.
		assertTrue(Double.isNaN(g.evaluate(0)));
		assertEquals(4, g.evaluate(2), 0);
		// The r² type with value 9 gives r = 3.
		assertEquals(3, new GraphFunction(new Equation("9", Equation.TYPE_R_SQUARED, 1)).evaluate(0), 0);
	}
}
