/*
 * Reads four inputs registered under string ids and rejects equal x values. It then derives the
 * slope and intercept and builds the equation text, returning all three as results.
 */
package unnamed;

import com.telriRel.live.R;

/**
 * The slope, y-intercept and equation of the line through (x1, y1) and (x2, y2).
 */
public class SlopeCalculation extends Calculation {

	public SlopeCalculation() {
		super(new InputSet(new int[] {R.string.x1, R.string.y1, R.string.x2, R.string.y2},
				R.string.two_points_notes));
	}

	/**
	 * m = (y2 − y1) / (x2 − x1), b = y1 − m·x1.
	 *
	 * @throws CalculationException when x1 equals x2
	 */
	public CalculationResults calculate() throws CalculationException {
		double x1 = inputs.getValue(R.string.x1);
		double y1 = inputs.getValue(R.string.y1);
		double x2 = inputs.getValue(R.string.x2);
		double y2 = inputs.getValue(R.string.y2);

		// Equal x values would divide by zero. Identical points get their own message; otherwise
		// the message names the vertical line x = x1.
		if (x1 == x2) {
			if (y1 == y2) {
				throw new CalculationException("The two points must be different.");
			}
			throw new CalculationException("x1 equals x2: the line is vertical (x = "
					+ format(x1) + ") and has no slope.");
		}

		double m = (y2 - y1) / (x2 - x1);
		double b = y1 - m * x1;

		String equation;
		// Example: points (0, 0) and (1, −1) give m = −1 and b = 0. The coefficient 1 and the zero
		// intercept are dropped, so the text reads "y = −x". Negative parts use the minus sign
		// character, not a hyphen.
		if (m == 0) {
			equation = "y = " + (b < 0 ? "−" : "") + format(Math.abs(b));
		} else {
			equation = "y = " + (m < 0 ? "−" : "") + (Math.abs(m) == 1 ? "" : format(Math.abs(m)))
					+ "x";
			if (b != 0) {
				equation += (b < 0 ? " − " : " + ") + format(Math.abs(b));
			}
		}

		CalculationResults results = new CalculationResults(null);
		results.add(R.string.slope_m, format(m));
		results.add(R.string.y_intercept_b, format(b));
		results.add(R.string.equation, equation);
		return results;
	}
}
