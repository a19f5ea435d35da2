/*
 * Computes the count, mean and sample variance once in the constructor, in two passes: the mean
 * first, then the squared deviations from it.
 */
package unnamed;

/**
 * Mean, sample standard deviation, variance and count of a list of values.
 */
public class ListStatistics {

	private final int count;
	private final double mean;
	private final double variance;

	/**
	 * @param values the list's values
	 */
	public ListStatistics(double[] values) {
		count = values.length;
		double sum = 0;
		for (int i = 0; i < count; i++) {
			sum += values[i];
		}
		mean = sum / count;
		double squares = 0;
		for (int i = 0; i < count; i++) {
			squares += (values[i] - mean) * (values[i] - mean);
		}
		// Example: {2, 4, 6} gives mean 4, squares 8, variance 4 and deviation 2. An empty list
		// gives NaN for both mean and variance; a single value gives NaN variance.
		variance = squares / (count - 1);
	}

	/**
	 * @return the arithmetic mean
	 */
	public double getMean() {
		return mean;
	}

	/**
	 * @return the sample standard deviation s (divisor n − 1)
	 */
	public double getStandardDeviation() {
		return Math.sqrt(variance);
	}

	/**
	 * @return the sample variance s²
	 */
	public double getVariance() {
		return variance;
	}

	/**
	 * @return the number of values
	 */
	public int getCount() {
		return count;
	}
}
