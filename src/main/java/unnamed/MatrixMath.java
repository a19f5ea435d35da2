/*
 * Pairwise arithmetic on two double arrays of equal length, plus scaling of one array by a
 * constant. Each two-array method checks the lengths through checkSizes before allocating, then
 * fills a fresh result array index by index, reading the inputs only.
 */
package unnamed;

/**
 * Element-by-element arithmetic on lists. Every method returns a new array.
 */
public final class MatrixMath {

	private MatrixMath() {
	}

	/**
	 * Returns a[i] + b[i].
	 */
	public static double[] add(double[] a, double[] b) throws SizeMismatchException {
		// Only lengths are compared, and before any allocation, so mismatched arrays throw
		// SizeMismatchException with nothing computed; two empty arrays give an empty result.
		checkSizes(a, b);
		double[] result = new double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] + b[i];
		}
		return result;
	}

	/**
	 * Returns a[i] - b[i].
	 */
	public static double[] subtract(double[] a, double[] b) throws SizeMismatchException {
		checkSizes(a, b);
		double[] result = new double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] - b[i];
		}
		return result;
	}

	/**
	 * Returns a[i] * b[i].
	 */
	public static double[] multiply(double[] a, double[] b) throws SizeMismatchException {
		checkSizes(a, b);
		double[] result = new double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] * b[i];
		}
		return result;
	}

	/**
	 * Returns a[i] * k.
	 */
	public static double[] multiplyByScalar(double[] a, double k) {
		// With one operand there is nothing to compare, so no size check runs; an empty array
		// gives an empty result.
		double[] result = new double[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = a[i] * k;
		}
		return result;
	}

	private static void checkSizes(double[] a, double[] b) throws SizeMismatchException {
		if (a.length != b.length) {
			throw new SizeMismatchException();
		}
	}
}
