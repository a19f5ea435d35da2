/*
 * Static helpers that wrap trees in anonymous Expression subclasses overriding evaluate, so one
 * routine can work on a derived function. An intersection becomes a zero of f − g found by
 * LimitSolver.findZero, and a maximum is the minimum of −f. extreme scans for the best sample,
 * then narrows around it by golden-section search.
 */
package unnamed;

/**
 * Intersections of two functions and the minimum or maximum of one over an interval.
 */
public final class IntersectionSolver {
	/**
	 * The golden-ratio fraction that places the two probes inside the bracket.
	 */
	private static final double GOLDEN = (Math.sqrt(5) - 1) / 2;

	private IntersectionSolver() {
	}

	/**
	 * Finds where two functions meet in [lo, hi] (a zero of e1 - e2).
	 * @return the x of the intersection, NaN if there is none
	 * @throws EvaluationException if either expression cannot be parsed
	 */
	public static double findIntersection(String e1, String e2, double lo, double hi) throws EvaluationException {
		final ExpressionNode f = new Expression().parse(e1), g = new Expression().parse(e2);
		return LimitSolver.findZero(new Expression() {
			@Override
			public double evaluate(double x) {
				return f.evaluate(x) - g.evaluate(x);
			}
		}, lo, hi);
	}

	/**
	 * Finds the minimum of f on [a, b].
	 * @return {x, f(x)}, or {NaN, NaN} if f has no finite value there
	 */
	public static double[] findMinimum(ExpressionNode f, double a, double b) {
		return extreme(new Expression(f, null), a, b);
	}

	/**
	 * Finds the maximum of f on [a, b].
	 * @return {x, f(x)}, or {NaN, NaN} if f has no finite value there
	 */
	public static double[] findMaximum(final ExpressionNode f, double a, double b) {
		double[] r = extreme(new Expression() {
			@Override
			public double evaluate(double x) {
				return -f.evaluate(x);
			}
		}, a, b);
		// Flips the sign back; for the {NaN, NaN} result NaN stays NaN.
		r[1] = -r[1];
		return r;
	}

	/** Minimum of f on [a, b]: a 1000-step scan refined by golden-section search. */
	private static double[] extreme(Expression f, double a, double b) {
		int steps = 1000;
		double step = (b - a) / steps, bestX = Double.NaN, best = Double.NaN;
		for (int i = 0; i <= steps; i++) {
			double x = (i == steps) ? b : a + i * step, y = f.evaluate(x);
			if (!Double.isNaN(y) && !Double.isInfinite(y) && (Double.isNaN(best) || y < best)) {
				best = y;
				bestX = x;
			}
		}
		if (Double.isNaN(best))
			return new double[] {Double.NaN, Double.NaN};
		// The bracket is one scan step either side of the best sample, clipped to [a, b].
		double lo = Math.max(a, bestX - step), hi = Math.min(b, bestX + step);
		for (int i = 0; i < 200 && hi - lo > 1e-12; i++) {
			double x1 = hi - GOLDEN * (hi - lo), x2 = lo + GOLDEN * (hi - lo);
			double y1 = f.evaluate(x1), y2 = f.evaluate(x2);
			// A NaN at the right probe counts as worse and moves the bracket left.
			if (Double.isNaN(y2) || y1 < y2)
				hi = x2;
			else
				lo = x1;
		}
		double x = (lo + hi) / 2, y = f.evaluate(x);
		// The refined point is kept only if it is defined and no worse than the best sample.
		if (Double.isNaN(y) || y > best) {
			x = bestX;
			y = best;
		}
		// Tries the value LimitSolver.round(x, 6) gives, keeping it only if it lies in [a, b] and
		// its value is no larger.
		double tidy = LimitSolver.round(x, 6), ty = f.evaluate(tidy);
		if (tidy >= a && tidy <= b && ty <= y) {
			x = tidy;
			y = ty;
		}
		return new double[] {x, y};
	}
}
