/*
 * Numeric analysis on parsed expressions for the calculator's screens; each method samples f
 * through evaluate and turns non-finite samples into NaN, infinity or an exception. Limits and
 * derivatives compare values on both sides of x and round away floating-point noise with
 * roundSignificant. integrate splits the range into panels refined by recursive Simpson steps, and
 * findZero scans for a sign change and bisects it. The remaining static helpers (rounding, min and
 * max, sorting, lines, sequences) are independent and keep no state.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;

/**
 * Numeric methods on expressions (limits, derivatives, integrals, zeros, sequences) and the small
 * helpers the screens share (rounding, sorting, minimum and maximum, lines).
 */
public final class LimitSolver {
	private LimitSolver() {
	}

	/**
	 * Rounds half-up to a number of decimals.
	 * @return the rounded value; NaN and infinities unchanged
	 */
	public static double round(double v, int digits) {
		if (Double.isNaN(v) || Double.isInfinite(v))
			return v;
		// valueOf works from the shortest decimal string of v, so round(2.345, 2) gives 2.35 even
		// though the binary value lies just below 2.345.
		return BigDecimal.valueOf(v).setScale(digits, RoundingMode.HALF_UP).doubleValue();
	}

	/** Rounds to ten significant digits, hiding the noise of a numeric method. */
	static double roundSignificant(double v) {
		if (v == 0 || Double.isNaN(v) || Double.isInfinite(v))
			return v;
		// new BigDecimal takes the exact binary value; ten significant digits turn
		// 0.30000000000000004 into 0.3.
		return new BigDecimal(v).round(new MathContext(10, RoundingMode.HALF_UP)).doubleValue();
	}

	/** Returns the smallest value of the array (NaN if it is empty). */
	public static double min(double[] values) {
		double m = values.length == 0 ? Double.NaN : values[0];
		// Math.min propagates NaN, so a single NaN in the array makes the result NaN.
		for (double v : values)
			m = Math.min(m, v);
		return m;
	}

	/** Returns the largest value of the array (NaN if it is empty). */
	public static double max(double[] values) {
		double m = values.length == 0 ? Double.NaN : values[0];
		// As in min, a NaN value makes the result NaN.
		for (double v : values)
			m = Math.max(m, v);
		return m;
	}

	/** Sorts the array in place, smallest first. */
	public static void sortAscending(double[] values) {
		Arrays.sort(values);
	}

	/** Sorts the array in place, largest first. */
	public static void sortDescending(double[] values) {
		// Arrays.sort puts NaN last and −0.0 before 0.0; the reversal then moves NaN to the front.
		Arrays.sort(values);
		for (int i = 0, j = values.length - 1; i < j; i++, j--) {
			double t = values[i];
			values[i] = values[j];
			values[j] = t;
		}
	}

	/**
	 * Returns {slope, intercept} of the line through (x1, y1) and (x2, y2).
	 */
	public static double[] lineCoefficients(double x1, double y1, double x2, double y2) {
		// Equal x values give an infinite or NaN slope. Example: (0, 1) and (2, 5) give m = 2 and
		// b = 1.
		double m = (y2 - y1) / (x2 - x1);
		return new double[] {m, y1 - m * x1};
	}

	/**
	 * Returns a function for the line m*x+b (for example a tangent at x0), or null if m or b is not
	 * finite. The caller prepares it.
	 */
	public static GraphFunction lineFunction(double m, double b, double x0) {
		if (Double.isNaN(m) || Double.isInfinite(m) || Double.isNaN(b) || Double.isInfinite(b))
			return null;
		// Example: m = −2 and b = 3 give the text (-2)*x+3; negative numbers are bracketed so each
		// stays one term.
		return new GraphFunction(plain(m) + "*x+" + plain(b));
	}

	private static String plain(double v) {
		String s = BigDecimal.valueOf(v).toPlainString();
		return v < 0 ? "(" + s + ")" : s;
	}

	/**
	 * Two-sided numeric limit of f at x, from f(x ± 10^-k), k = 1..8.
	 * @return the limit, or ±Infinity when both sides grow without bound with one sign
	 * @throws EvaluationException if the limit does not exist
	 */
	public static double computeLimit(ExpressionNode f, double x) throws EvaluationException {
		// Index 0 is unused, so that index k holds the samples at h = 10^-k, from 0.1 down to
		// 1e-8.
		double[] left = new double[9], right = new double[9];
		for (int k = 1; k <= 8; k++) {
			double h = Math.pow(10, -k);
			left[k] = f.evaluate(x - h);
			right[k] = f.evaluate(x + h);
		}
		double l = left[8], r = right[8], fx = f.evaluate(x);
		// The limit exists when each side settles between h = 1e-7 and 1e-8 and both sides agree.
		// Example: sin(x)/x at 0 has f(0) NaN, but both sides are near 1, so the rounded average
		// 1.0 is returned.
		if (close(left[7], l) && close(right[7], r) && close(l, r)) {
			if (!Double.isNaN(fx) && !Double.isInfinite(fx) && close(fx, r))
				return fx;
			// the symmetric average at h = 1e-5 cancels the odd terms of the error
			return roundSignificant((left[5] + right[5]) / 2);
		}
		// Example: 1/x² at 0 grows on both sides with the same sign and gives +Infinity; 1/x grows
		// with opposite signs and reaches the exception.
		if (growing(left) && growing(right) && Math.signum(l) == Math.signum(r))
			return l > 0 ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
		throw new EvaluationException("The limit does not exist");
	}

	private static boolean close(double a, double b) {
		// The tolerance is relative when |a| > 1 and an absolute 1e-6 below that.
		return !Double.isNaN(a) && !Double.isInfinite(a) && !Double.isNaN(b) && !Double.isInfinite(b)
				&& Math.abs(a - b) <= 1e-6 * Math.max(1, Math.abs(a));
	}

	/** Whether the last three values grow in size beyond 1e6 (or are infinite). */
	private static boolean growing(double[] v) {
		// Uses the samples at h = 1e-6, 1e-7 and 1e-8; an infinite sample passes the size tests.
		return Math.abs(v[8]) > 1e6 && Math.abs(v[8]) >= Math.abs(v[7]) && Math.abs(v[7]) >= Math.abs(v[6])
				&& Math.signum(v[8]) == Math.signum(v[7]);
	}

	/**
	 * Derivative of f at x by central difference.
	 * @throws FunctionUndefinedException if f is undefined at x
	 * @throws EvaluationException if the left and right slopes differ (no derivative)
	 */
	public static double differentiate(ExpressionNode f, double x) throws EvaluationException, FunctionUndefinedException {
		double fx = f.evaluate(x);
		if (Double.isNaN(fx) || Double.isInfinite(fx))
			throw new FunctionUndefinedException("The function is undefined at x = " + x, x);
		// The step scales with |x| so that x + h still differs from x for large x; it is never
		// below 1e-5.
		double h = 1e-5 * Math.max(1, Math.abs(x));
		double fr = f.evaluate(x + h), fl = f.evaluate(x - h);
		double slope = (fr - fl) / (2 * h), right = (fr - fx) / h, left = (fx - fl) / h;
		// One-sided slopes that disagree reveal a corner. Example: |x| at 0 has right slope 1 and
		// left slope −1, a gap of 2, so no derivative is reported.
		if (Double.isNaN(slope) || Double.isInfinite(slope)
				|| Math.abs(right - left) > 1e-3 * Math.max(1, Math.abs(slope)))
			throw new EvaluationException("The derivative does not exist at x = " + x);
		return roundSignificant(slope);
	}

	/**
	 * Definite integral of f from a to b by adaptive Simpson's rule.
	 * @return the integral, NaN if f is not finite somewhere it is sampled
	 */
	public static double integrate(ExpressionNode f, double a, double b) {
		int panels = 16;
		double width = (b - a) / panels, sum = 0;
		for (int i = 0; i < panels; i++) {
			// The last panel ends exactly at b, so rounding in a + i*width cannot shift the end. b
			// < a gives a negative width and a negative integral; a = b gives 0.
			double lo = a + i * width, hi = (i == panels - 1) ? b : lo + width, mid = (lo + hi) / 2;
			double flo = f.evaluate(lo), fmid = f.evaluate(mid), fhi = f.evaluate(hi);
			// The tolerance is divided among the panels, and depth 40 bounds the recursion on each
			// one.
			sum += simpson(f, lo, hi, flo, fmid, fhi, simpsonArea(lo, hi, flo, fmid, fhi), 1e-10 / panels, 40);
		}
		return (Double.isNaN(sum) || Double.isInfinite(sum)) ? Double.NaN : sum;
	}

	private static double simpsonArea(double a, double b, double fa, double fm, double fb) {
		return (b - a) / 6 * (fa + 4 * fm + fb);
	}

	private static double simpson(ExpressionNode f, double a, double b, double fa, double fm, double fb,
			double whole, double tol, int depth) {
		double m = (a + b) / 2, lm = (a + m) / 2, rm = (m + b) / 2;
		double flm = f.evaluate(lm), frm = f.evaluate(rm);
		double left = simpsonArea(a, m, fa, flm, fm), right = simpsonArea(m, b, fm, frm, fb);
		double diff = left + right - whole;
		// Any non-finite sample makes diff NaN or infinite, and the NaN then spreads through the
		// sum.
		if (Double.isNaN(diff) || Double.isInfinite(diff))
			return Double.NaN;
		if (depth <= 0 || Math.abs(diff) <= 15 * tol)
			return left + right + diff / 15;
		// Each half gets half the tolerance, so together the halves stay within the parent's
		// tolerance.
		return simpson(f, a, m, fa, flm, fm, left, tol / 2, depth - 1)
				+ simpson(f, m, b, fm, frm, fb, right, tol / 2, depth - 1);
	}

	/**
	 * Finds a zero of f in [a, b]: the first sign change (or exact zero) of 1000 sub-intervals,
	 * refined by bisection; sign changes across a pole are rejected.
	 * @return x with f(x) = 0, or NaN if there is none
	 */
	public static double findZero(ExpressionNode f, double a, double b) {
		return findZero(new Expression(f, null), a, b);
	}

	/** The zero finder behind {@link #findZero(ExpressionNode, double, double)} and intersections. */
	static double findZero(Expression f, double a, double b) {
		int steps = 1000;
		double step = (b - a) / steps, x0 = a, f0 = f.evaluate(a);
		for (int i = 1; i <= steps; i++) {
			if (f0 == 0)
				return x0;
			double x1 = (i == steps) ? b : a + i * step, f1 = f.evaluate(x1);
			// An f1 of exactly 0 is left for the next step, where it becomes f0 and is returned as
			// it is.
			if (finite(f0) && finite(f1) && (f0 < 0) != (f1 < 0) && f1 != 0) {
				double lo = x0, hi = x1, flo = f0;
				// Stops at a width of 1e-12, or when the midpoint equals an end, which happens
				// once the ends are adjacent doubles.
				while (Math.abs(hi - lo) > 1e-12 && (lo + hi) / 2 != lo && (lo + hi) / 2 != hi) {
					double mid = (lo + hi) / 2, fm = f.evaluate(mid);
					if (!finite(fm))
						break;
					// lo keeps the sign of f at the left end, so the zero always lies between lo
					// and hi.
					if ((fm < 0) == (flo < 0)) {
						lo = mid;
						flo = fm;
					} else {
						hi = mid;
					}
				}
				double root = (lo + hi) / 2, froot = Math.abs(f.evaluate(root));
				// A sign change across a pole, as with 1/x across 0, leaves |f(root)| large, so
				// the interval is rejected and the scan goes on.
				if (froot <= 1e-6 * Math.max(1, Math.max(Math.abs(f0), Math.abs(f1)))) {
					// Example: x² − 2 on [0, 2] bisects to about 1.41421356237; the ten-decimal
					// 1.4142135624 is kept only if |f| is no larger there.
					double tidy = round(root, 10);
					return Math.abs(f.evaluate(tidy)) <= froot ? tidy : root;
				}
			}
			x0 = x1;
			f0 = f1;
		}
		// After the loop f0 is f(b), so a zero exactly at b is still found.
		return f0 == 0 ? x0 : Double.NaN;
	}

	private static boolean finite(double v) {
		return !Double.isNaN(v) && !Double.isInfinite(v);
	}

	/**
	 * Terms f(start + k*inc) of a sequence, k = 0..count-1.
	 */
	public static double[] computeTerms(Expression e, int start, int count, int inc) {
		// A negative count gives an empty array.
		double[] terms = new double[Math.max(0, count)];
		for (int k = 0; k < terms.length; k++)
			terms[k] = e.evaluate(start + (double) k * inc);
		return terms;
	}

	/**
	 * Sum of the terms {@link #computeTerms} gives.
	 */
	public static double computeSum(Expression e, int start, int count, int inc) {
		double sum = 0;
		for (double t : computeTerms(e, start, count, inc))
			sum += t;
		return sum;
	}

	/**
	 * Applies f to every value of a list.
	 * @return a new array of f(v) for each v
	 */
	public static double[] transform(double[] list, ExpressionNode f) {
		double[] result = new double[list.length];
		for (int i = 0; i < list.length; i++)
			result[i] = f.evaluate(list[i]);
		return result;
	}
}
