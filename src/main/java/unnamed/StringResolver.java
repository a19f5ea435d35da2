package unnamed;

import com.telriRel.live.MathPac;

/**
 * Text lookups. Resource texts are read through the application's context; the matrix
 * operation and regression texts, which have no resource ids, are kept in tables here.
 */
public class StringResolver {

	/**
	 * Returns the text of a string resource, keeping any styling it has.
	 */
	public static CharSequence getText(int id) {
		return MathPac.getContext().getResources().getText(id);
	}

	/**
	 * Returns the text of a string resource as a plain string.
	 */
	public static String getPlainText(int id) {
		return MathPac.getContext().getResources().getString(id);
	}

	// ---- Matrix operation tables (matrices) ----

	// ---- end of matrix operation tables ----

	/**
	 * Returns the entry of a table for the given key, or an empty text when the key is out of range.
	 */
	static CharSequence lookup(CharSequence[] table, int key) {
		return key >= 0 && key < table.length && table[key] != null ? table[key] : "";
	}

	// ---- Regression tables (regressions) ----

	// Indexed by regression type (RegressionCalculator's type numbers).
	private static final CharSequence[] REGRESSION_NAMES = {
		"Median-Median",
		"Linear",
		"Power",
		"Logistic",
		"Quartic",
		"Cubic",
		"Logarithmic",
		"Quadratic",
		"Sinusoidal",
		"Exponential",
	};

	private static final CharSequence[] REGRESSION_FORMULAS = {
		"y = ax + b",
		"y = ax + b",
		"y = a\u00b7x\u1d47",
		"y = c / (1 + a\u00b7e^(\u2212bx))",
		"y = ax\u2074 + bx\u00b3 + cx\u00b2 + dx + e",
		"y = ax\u00b3 + bx\u00b2 + cx + d",
		"y = a + b ln x",
		"y = ax\u00b2 + bx + c",
		"y = a\u00b7sin(bx + c) + d",
		"y = a\u00b7b\u02e3",
	};

	private static final CharSequence[] REGRESSION_BODIES = {
		"Fits a line through the medians of the lower, middle and upper thirds of the points sorted by x, "
			+ "so outliers pull it less than least squares do. Needs at least 3 points.",
		"Fits a line by least squares. Needs at least 2 points with different x values.",
		"Fits ln y = ln a + b ln x by least squares. Needs at least 2 points; every x and y must be "
			+ "greater than 0.",
		"Fits an S-shaped curve that levels off at c, by iterative least squares. Needs at least 3 "
			+ "points, at least 2 of them with y greater than 0.",
		"Fits a fourth-degree polynomial by least squares. Needs at least 5 points with different x values.",
		"Fits a third-degree polynomial by least squares. Needs at least 4 points with different x values.",
		"Fits y against ln x by least squares. Needs at least 2 points with different x values; every x "
			+ "must be greater than 0.",
		"Fits a parabola by least squares. Needs at least 3 points with different x values.",
		"Fits a sine wave by scanning periods and refining by iterative least squares; c is in radians. "
			+ "Needs at least 4 points with different x values.",
		"Fits ln y = ln a + x ln b by least squares. Needs at least 2 points with different x values; "
			+ "every y must be greater than 0.",
	};

	// Indexed by term id (RegressionCalculator.TERM_A ... TERM_R2).
	private static final CharSequence[] TERM_LABELS = {"a", "b", "c", "d", "e", "r", "r\u00b2"};

	/**
	 * Returns the name of a regression type.
	 */
	public static CharSequence getRegressionName(int type) {
		return lookup(REGRESSION_NAMES, type);
	}

	/**
	 * Returns the formula of a regression type's model.
	 */
	public static CharSequence getRegressionInfoTitle(int type) {
		return lookup(REGRESSION_FORMULAS, type);
	}

	/**
	 * Returns a short description of a regression type.
	 */
	public static CharSequence getRegressionInfoBody(int type) {
		return lookup(REGRESSION_BODIES, type);
	}

	/**
	 * Returns the label of a regression term.
	 */
	public static CharSequence getTermLabel(int termId) {
		return lookup(TERM_LABELS, termId);
	}

	// ---- end of regression tables ----
}
