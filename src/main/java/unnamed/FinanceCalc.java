/*
 * Static solvers for each unknown of the time-value-of-money equation. Each takes the annual rate
 * in percent and cy periods a year and uses i = ratePct / 100 / cy. Present value, payment and
 * future value rearrange the equation directly, periods inverts it with logarithms, and rate uses
 * bisection on balance. NaN or infinite results become ArithmeticException.
 */
package unnamed;

/**
 * Time value of money. Cash received is positive and cash paid negative; payments fall at the end
 * of each period, one per compounding period. With i the rate per period and g = (1 + i)^n the
 * values satisfy PV·g + PMT·(g − 1)/i + FV = 0, or PV + PMT·n + FV = 0 when i is 0.
 */
public final class FinanceCalc {

	/**
	 * Bisection halvings; 200 of them shrink the bracket far below double precision.
	 */
	private static final int RATE_STEPS = 200;

	private FinanceCalc() {
	}

	/**
	 * @return the annual interest rate in percent, between 0 and 100
	 * @throws ArithmeticException when no rate in that range solves the values
	 */
	public static double solveRate(double pv, double fv, int n, double pmt, int cy) {
		// An exact zero-rate solution is tested first, because the bracket below starts just above
		// 0.
		if (balance(pv, fv, pmt, 0, n) == 0) {
			return 0;
		}
		double lo = 1e-12;
		// A per-period rate of 1/cy is an annual rate of 100%, the top of the searched range.
		double hi = 1.0 / cy;
		double fLo = balance(pv, fv, pmt, lo, n);
		double fHi = balance(pv, fv, pmt, hi, n);
		// Written as !(... <= 0) so that a NaN product also throws; the two ends must differ in
		// sign, or one must be zero.
		if (!(fLo * fHi <= 0)) {
			throw new ArithmeticException("No interest rate between 0 and 100% solves these values");
		}
		for (int k = 0; k < RATE_STEPS; k++) {
			double mid = (lo + hi) / 2;
			double fMid = balance(pv, fv, pmt, mid, n);
			// Keeps the half whose ends still straddle zero; fLo changes only when lo moves.
			if (fLo * fMid <= 0) {
				hi = mid;
			} else {
				lo = mid;
				fLo = fMid;
			}
		}
		return (lo + hi) / 2 * cy * 100;
	}

	/**
	 * @return the present value
	 * @throws ArithmeticException when no present value solves the values
	 */
	public static double solvePresentValue(double pmt, double fv, double ratePct, int n, int cy) {
		double i = ratePct / 100 / cy;
		return finite(-(fv + pmt * annuityFactor(i, n)) / Math.pow(1 + i, n), "present value");
	}

	/**
	 * @return the number of periods: the nearest whole number when the solution lies within 0.001
	 *         of it, else the next one up
	 * @throws ArithmeticException when no number of periods solves the values
	 */
	public static int solvePeriods(double pv, double fv, double pmt, double ratePct, int cy) {
		double i = ratePct / 100 / cy;
		double n;
		if (i == 0) {
			n = -(pv + fv) / pmt;
		} else {
			// The equation gives g = (PMT − FV·i)/(PMT + PV·i); PV 1000, FV −1100, PMT 0 and i 0.1
			// give g = 1.1 and n = 1.
			n = Math.log((pmt - fv * i) / (pmt + pv * i)) / Math.log(1 + i);
		}
		if (Double.isNaN(n) || Double.isInfinite(n) || n < 0) {
			throw new ArithmeticException("No number of periods solves these values");
		}
		double nearest = Math.rint(n);
		// n = 11.9996 rounds to 12, and n = 11.2 also becomes 12 periods.
		return (int) (Math.abs(n - nearest) <= 0.001 ? nearest : Math.ceil(n));
	}

	/**
	 * @return the payment per period
	 * @throws ArithmeticException when no payment solves the values
	 */
	public static double solvePayment(double pv, double fv, double ratePct, int n, int cy) {
		double i = ratePct / 100 / cy;
		return finite(-(pv * Math.pow(1 + i, n) + fv) / annuityFactor(i, n), "payment");
	}

	/**
	 * @return the future value
	 * @throws ArithmeticException when no future value solves the values
	 */
	public static double solveFutureValue(double pmt, double pv, double ratePct, int n, int cy) {
		double i = ratePct / 100 / cy;
		return finite(-(pv * Math.pow(1 + i, n) + pmt * annuityFactor(i, n)), "future value");
	}

	/**
	 * @return (g − 1)/i, the value after n periods of a payment of 1 a period; n when i is 0
	 */
	private static double annuityFactor(double i, int n) {
		// expm1 and log1p keep precision when i is tiny, where (1+i)^n − 1 would cancel.
		return i == 0 ? n : Math.expm1(n * Math.log1p(i)) / i;
	}

	/**
	 * @return PV·g + PMT·(g − 1)/i + FV, which is 0 when the values agree
	 */
	private static double balance(double pv, double fv, double pmt, double i, int n) {
		return pv * Math.pow(1 + i, n) + pmt * annuityFactor(i, n) + fv;
	}

	private static double finite(double value, String name) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new ArithmeticException("No " + name + " solves these values");
		}
		return value;
	}
}
