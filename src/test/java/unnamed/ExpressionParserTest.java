/*
 * Checks ExpressionParser's grammar by parsing text and evaluating it with one value. That one
 * value is used for every variable name. The tests cover operator precedence and associativity,
 * implicit multiplication, functions and constants, variable counting, syntax errors, and NaN or
 * infinite results.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpressionParserTest {
	/**
	 * v is the value given to every variable in the expression.
	 */
	private static double eval(String text, double v) throws ExpressionException {
		return new ExpressionParser().parse(text).evaluate(v);
	}

	@Test
	public void precedenceAndAssociativity() throws Exception {
		assertEquals(7, eval("1+2*3", 0), 0);
		// Subtraction and division group to the left: (4−2)−1 = 1 and (8/2)/2 = 2. Powers group to
		// the right: 2^(3^2) = 512. With x = 3, −x^2 is −9, so unary minus binds looser than ^,
		// while 2^−x is 2^−3 = 0.125.
		assertEquals(1, eval("4-2-1", 0), 0);
		assertEquals(2, eval("8/2/2", 0), 0);
		assertEquals(512, eval("2^3^2", 0), 0);
		assertEquals(-9, eval("-x^2", 3), 0);
		assertEquals(0.125, eval("2^-x", 3), 0);
		// Unicode operators: 5 − (3×2)÷4 = 5 − 1.5 = 3.5.
		assertEquals(3.5, eval("5 − 3×2÷4", 0), 0);
		assertEquals(10, eval("x²+1", 3), 0);
		assertEquals(2.0E-5, eval("1.0E-5*x", 2), 0);
	}

	@Test
	public void implicitMultiplication() throws Exception {
		assertEquals(6, eval("2x", 3), 0);
		assertEquals(12, eval("x(x+1)", 3), 0);
		assertEquals(8, eval("(x+1)(x-1)", 3), 0);
		assertEquals(18, eval("2x^2", 3), 0);
		assertEquals(3 * Math.sin(2), eval("3sin(x)", 2), 1e-15);
		assertEquals(2 * Math.PI, eval("2π", 0), 1e-15);
		// With x = 3 the result is 6, so √ applies only to 4 (√4·3) rather than to 4x, which would
		// give √12.
		assertEquals(6, eval("√4x", 3), 0);
	}

	@Test
	public void functionsConstantsAndVariables() throws Exception {
		assertEquals(1, eval("ln(e)", 0), 1e-15);
		assertEquals(2, eval("log(100)", 0), 1e-15);
		assertEquals(Math.PI, eval("pi", 0), 0);
		assertEquals(2, eval("floor(x)", 2.7), 0);
		assertEquals(3, eval("abs(-3)+sinh(0)", 0), 0);
		assertEquals(Math.sqrt(2), eval("sqrt(x)", 2), 1e-15);
		// every variable name stands for the one independent value
		assertEquals(8, eval("x+t+θ+n", 2), 0);
		Expression e = new Expression();
		e.parse("n+x");
		// Counting still tells names apart: "n+x" reports 2 variables even though both evaluate to
		// the same value.
		assertEquals(2, e.getVariableCount());
		assertEquals(1, new ExpressionParser().parse("n^2").getVariableCount());
		assertEquals(0, new ExpressionParser().parse("5").getVariableCount());
	}

	@Test
	public void badSyntaxRaisesExpressionException() {
		// Each text must throw. A function call needs parentheses ("sin x" fails), and two names
		// separated by a space fail even though "2x" parses.
		for (String text : new String[] {"", "2+", "(1", "sin x", "foo(2)", "1.2.3", "x y"}) {
			try {
				new ExpressionParser().parse(text);
				fail("parsed: " + text);
			} catch (ExpressionException expected) {
			}
		}
	}

	@Test
	public void undefinedValuesAreNaNOrInfinite() throws Exception {
		assertTrue(Double.isNaN(eval("sqrt(x)", -1)));
		assertTrue(Double.isNaN(eval("ln(x)", -1)));
		assertEquals(Double.POSITIVE_INFINITY, eval("1/x", 0), 0);
	}
}
