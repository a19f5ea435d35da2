/*
 * Supplies display texts in two ways. Resource ids are resolved through the context that
 * MathPac.getContext returns, and fixed English texts for matrix operations and regressions are
 * read from arrays by number. Every table read goes through lookup, so a bad number yields an
 * empty text instead of an exception. Tables that share a key must keep the same order, since
 * entry i of each describes the same operation or regression type.
 */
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
		// getText keeps span styling in the returned CharSequence; getPlainText below drops it by
		// returning a String.
		return MathPac.getContext().getResources().getText(id);
	}

	/**
	 * Returns the text of a string resource as a plain string.
	 */
	public static String getPlainText(int id) {
		return MathPac.getContext().getResources().getString(id);
	}

	// ---- Matrix operation tables ----

	/** Operation names, keyed by operation type 1-10. */
	private static final CharSequence[] OPERATION_NAMES = { null,
		"Add", "Subtract", "Multiply", "Scalar multiply", "Transpose",
		"Inverse", "Determinant", "Power", "Trace", "Row reduce (RREF)" };

	/** Operand labels: 0 for the one matrix of a one-operand operation, 1 and 2 for A and B. */
	private static final CharSequence[] PARAMETER_NAMES = { "Matrix", "Matrix A", "Matrix B" };

	/** Error texts, keyed by InvalidValueException code 1-5. */
	private static final CharSequence[] ERROR_MESSAGES = { null,
		"The matrices must have the same dimensions.",
		"The number of columns of Matrix A must equal the number of rows of Matrix B.",
		"The matrix must be square.",
		"The matrix is singular and has no inverse.",
		"The exponent must be a whole number of 0 or more." };

	/** One-line formulas, keyed by operation type 1-10. */
	private static final CharSequence[] OPERATION_FORMULAS = { null,
		"C = A + B", "C = A \u2212 B", "C = A \u00b7 B", "C = k \u00b7 A", "C = A\u1d40",
		"C = A\u207b\u00b9, so that A \u00b7 C = I", "det(A)", "C = A\u207f = A \u00b7 A \u00b7 \u2026 \u00b7 A (n times)",
		"tr(A) = \u03a3 a\u1d62\u1d62", "C = rref(A)" };

	/** Help texts with the size rules, keyed by operation type 1-10. */
	private static final CharSequence[] OPERATION_HELP = { null,
		"Adds each entry of Matrix A to the entry of Matrix B in the same place. Both matrices must have the same number of rows and columns.",
		"Subtracts each entry of Matrix B from the entry of Matrix A in the same place. Both matrices must have the same number of rows and columns.",
		"Multiplies Matrix A by Matrix B. The number of columns of A must equal the number of rows of B; the result has the rows of A and the columns of B.",
		"Multiplies every entry of the matrix A by the scalar value k. The matrix may be of any size.",
		"Swaps the rows and columns of the matrix A: row i of A becomes column i of the result.",
		"Finds the matrix that, multiplied by A, gives the identity matrix I. A must be square and not singular (its determinant must not be 0).",
		"Finds the determinant of the matrix A. A must be square.",
		"Multiplies the matrix A by itself n times, where n is the scalar value; n = 0 gives the identity matrix. A must be square and n a whole number of 0 or more.",
		"Adds the entries on the main diagonal of the matrix A. A must be square.",
		"Brings the matrix A to reduced row echelon form by row operations: each leading entry is 1 and is the only non-zero entry of its column. The matrix may be of any size." };

	/**
	 * Returns the name of a matrix operation type (1-10).
	 */
	public static CharSequence getOperationName(int type) {
		// Operation types start at 1. Slot 0 of the operation tables is null, so type 0 gives an
		// empty text, as do types of 11 or more.
		return lookup(OPERATION_NAMES, type);
	}

	/**
	 * Returns the label of an operand of a matrix operation, as given by Operation.getParameter.
	 */
	public static CharSequence getParameterName(int parameter) {
		// Unlike the other matrix tables, this one has a real entry at index 0. Keys from 3 upward
		// give an empty text.
		return lookup(PARAMETER_NAMES, parameter);
	}

	/**
	 * Returns the message for an InvalidValueException code.
	 */
	public static CharSequence getErrorMessage(int code) {
		// Codes 1 to 5 map to messages. Code 0 and codes of 6 or more give an empty text.
		return lookup(ERROR_MESSAGES, code);
	}

	/**
	 * Returns the help text of a matrix operation type.
	 */
	public static CharSequence getOperationHelp(int type) {
		// Shares its numbering with the names and formulas, so the three tables must be changed
		// together.
		return lookup(OPERATION_HELP, type);
	}

	/**
	 * Returns the formula of a matrix operation type.
	 */
	public static CharSequence getOperationFormula(int type) {
		// Example: type 1 gives "C = A + B" and type 10 gives "C = rref(A)".
		return lookup(OPERATION_FORMULAS, type);
	}

	// ---- end of matrix operation tables ----

	/**
	 * Returns the entry of a table for the given key, or an empty text when the key is out of range.
	 */
	static CharSequence lookup(CharSequence[] table, int key) {
		// Returns the entry only when the key is within 0 to length − 1 and that slot is non-null.
		// Negative keys, keys past the end and null slots all give "", so callers never see null
		// or an index exception.
		return key >= 0 && key < table.length && table[key] != null ? table[key] : "";
	}

	// ---- Regression tables ----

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

	/**
	 * Entry i here and in the names and bodies tables describes the same regression type, so all
	 * three must keep one order. Types 0 and 1 share one formula because both fit a line.
	 */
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

	/**
	 * The regression tables start at index 0 with no null slot, unlike the matrix tables. Type 0
	 * is the median-median fit and type 9 the exponential one; type 10 or more gives an empty
	 * text.
	 */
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
		// Example: type 1 gives "Linear", and the same type gives "y = ax + b" from
		// getRegressionInfoTitle.
		return lookup(REGRESSION_NAMES, type);
	}

	/**
	 * Returns the formula of a regression type's model.
	 */
	public static CharSequence getRegressionInfoTitle(int type) {
		// The text returned is the model formula from REGRESSION_FORMULAS, not a name.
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
		// Term ids 0 to 4 give the coefficients a to e, 5 gives r and 6 gives r squared; any other
		// id gives an empty text.
		return lookup(TERM_LABELS, termId);
	}

	// ---- end of regression tables ----
}
