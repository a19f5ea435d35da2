/*
 * Solves a quadratic from three entered coefficients. calculate rejects a = 0, reports the
 * discriminant, then gives either a complex-conjugate pair or two real roots, plus a factored
 * form. For real roots it tries exact whole-number factoring first and falls back to the decimal
 * roots. The helpers coefficient, linear, polynomial and complex build every displayed string,
 * using a Unicode minus sign.
 */
package unnamed;

import com.telriRel.live.R;

/**
 * The discriminant, roots and factored form of ax² + bx + c.
 */
public class QuadraticCalculation extends Calculation {

	/**
	 * Coefficients up to this size are factored in whole numbers without overflowing a long.
	 */
	private static final double MAX_WHOLE = 1e9;

	public QuadraticCalculation() {
		super(new InputSet(new int[] {R.string.coefficient_a, R.string.coefficient_b,
				R.string.coefficient_c}, R.string.quadratic_notes));
	}

	/**
	 * Real roots come from q = −(b + sign(b)·√D)/2 as c/q and q/a; whole coefficients with a
	 * square discriminant factor as k(d1·x − n1)(d2·x − n2), other real roots as a(x − r1)(x − r2).
	 *
	 * @throws CalculationException when a is 0
	 */
	public CalculationResults calculate() throws CalculationException {
		double a = inputs.getValue(R.string.coefficient_a);
		double b = inputs.getValue(R.string.coefficient_b);
		double c = inputs.getValue(R.string.coefficient_c);

		if (a == 0) {
			throw new CalculationException("a must not be 0; the equation is not quadratic.");
		}

		double d = b * b - 4 * a * c;
		CalculationResults results = new CalculationResults(
				polynomial(a, b, c) + " = 0");
		results.add(R.string.discriminant, format(d));

		// With negative D both roots share the real part −b/2a, and im uses |a|, so root 1 always
		// carries +im. For example, x² + 2x + 5 gives D = −16 and the roots −1 + 2i and −1 − 2i.
		if (d < 0) {
			double re = -b / (2 * a);
			double im = Math.sqrt(-d) / (2 * Math.abs(a));
			results.add(R.string.root_1, complex(re, im));
			results.add(R.string.root_2, complex(re, -im));
			results.add(R.string.factored_form, "not factorable over the real numbers");
			return results;
		}

		// Giving √D the sign of b turns b + sign·√D into an addition, which avoids cancellation.
		// For example, x² − 5x + 6 gives D = 1, q = 3, r1 = 6/3 = 2 and r2 = 3/1 = 3.
		double sign = b < 0 ? -1 : 1;
		double q = -(b + sign * Math.sqrt(d)) / 2;
		// q is 0 only when b and D are both 0, which with a ≠ 0 forces c = 0, so both roots are 0.
		double r1 = q == 0 ? 0 : c / q;
		double r2 = q / a;
		results.add(R.string.root_1, format(r1));
		results.add(R.string.root_2, format(r2));

		String factored = wholeFactors(a, b, c);
		if (factored == null) {
			factored = coefficient(a) + (d == 0 ? linear(1, r2) + "²" : linear(1, r1) + linear(1, r2));
		}
		results.add(R.string.factored_form, factored);
		return results;
	}

	/**
	 * @return k(d1·x − n1)(d2·x − n2), or null when a, b, c are not whole or D is not a square
	 */
	private static String wholeFactors(double a, double b, double c) {
		if (!isWhole(a) || !isWhole(b) || !isWhole(c)) {
			return null;
		}
		long la = (long) a, lb = (long) b, lc = (long) c;
		long d = lb * lb - 4 * la * lc;
		// Math.sqrt on a large long can be off by one, so the two loops step s to the exact
		// integer square root before the perfect-square test.
		long s = (long) Math.sqrt(d);
		while (s * s > d) {
			s--;
		}
		while ((s + 1) * (s + 1) <= d) {
			s++;
		}
		if (s * s != d) {
			return null;
		}

		// The same order as the real roots: c/q first, then q/a.
		long sign = lb < 0 ? -1 : 1;
		long[] root1 = reduce(-lb + sign * s, 2 * la);
		long[] root2 = reduce(-lb - sign * s, 2 * la);
		// For whole coefficients with rational roots, the reduced denominators multiply to a
		// divisor of a. For example, 2x² − x − 1 gives s = 3, root1 = −1/2, root2 = 1/1 and k =
		// 2/(2·1) = 1, so the result is (2x + 1)(x − 1).
		long k = la / (root1[1] * root2[1]);

		if (d == 0) {
			return coefficient(k) + linear(root1[1], root1[0]) + "²";
		}
		return coefficient(k) + linear(root1[1], root1[0]) + linear(root2[1], root2[0]);
	}

	private static boolean isWhole(double v) {
		// The rint equality fails for NaN and the bound rejects infinities, so only finite whole
		// values up to MAX_WHOLE pass.
		return v == Math.rint(v) && Math.abs(v) <= MAX_WHOLE;
	}

	/**
	 * @return {n, d} with n/d = num/den in lowest terms and d > 0
	 */
	private static long[] reduce(long num, long den) {
		// den is 2a, never 0 here, so g > 0. g takes den's sign so the denominator ends positive:
		// reduce(3, −6) = {−1, 2} and reduce(0, 4) = {0, 1}.
		long g = gcd(Math.abs(num), Math.abs(den));
		if (den < 0) {
			g = -g;
		}
		return new long[] {num / g, den / g};
	}

	private static long gcd(long x, long y) {
		return y == 0 ? x : gcd(y, x % y);
	}

	/**
	 * @return the leading factor: "" for 1, "−" for −1, else the number
	 */
	private static String coefficient(double k) {
		if (k < 0) {
			return "−" + coefficient(-k);
		}
		return k == 1 ? "" : format(k);
	}

	/**
	 * @return "(d·x − r)", or "x" when r is 0 and d is 1
	 */
	private static String linear(double d, double r) {
		String x = coefficient(d) + "x";
		if (r == 0) {
			return d == 1 ? x : "(" + x + ")";
		}
		return "(" + x + (r < 0 ? " + " : " − ") + format(Math.abs(r)) + ")";
	}

	/**
	 * @return ax² + bx + c with its numbers, leaving out zero terms and coefficients of 1
	 */
	private static String polynomial(double a, double b, double c) {
		String text = coefficient(a) + "x²";
		if (b != 0) {
			text += (b < 0 ? " − " : " + ") + coefficient(Math.abs(b)) + "x";
		}
		if (c != 0) {
			text += (c < 0 ? " − " : " + ") + format(Math.abs(c));
		}
		return text;
	}

	/**
	 * @return re + im·i, e.g. "−1 + 2i", "i"
	 */
	private static String complex(double re, double im) {
		String imText = Math.abs(im) == 1 ? "i" : format(Math.abs(im)) + "i";
		if (re == 0) {
			return (im < 0 ? "−" : "") + imText;
		}
		return (re < 0 ? "−" : "") + format(Math.abs(re)) + (im < 0 ? " − " : " + ") + imText;
	}
}
