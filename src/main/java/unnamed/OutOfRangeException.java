/*
 * Calculation error carrying the offending input's id and the allowed bounds, all set once in the
 * constructor. The message is the same fixed text for every instance, so the bounds are available
 * only through the getters.
 */
package unnamed;

/**
 * An input lies outside the range its calculation accepts.
 */
public class OutOfRangeException extends CalculationException {

	private final int inputId;
	private final double minimum;
	private final double maximum;
	/**
	 * With minimum 0, maximum POSITIVE_INFINITY and inclusive false, only values greater than 0
	 * are in range.
	 */
	private final boolean inclusive;

	/**
	 * @param inputId the input's id
	 * @param min the lowest value allowed
	 * @param max the highest value allowed; POSITIVE_INFINITY when only min bounds it
	 * @param inclusive whether the bounds themselves are allowed
	 */
	public OutOfRangeException(int inputId, double min, double max, boolean inclusive) {
		super("The value is out of range.");
		this.inputId = inputId;
		this.minimum = min;
		this.maximum = max;
		this.inclusive = inclusive;
	}

	/**
	 * @return the input's id
	 */
	public int getInputId() {
		return inputId;
	}

	/**
	 * @return the lowest value allowed
	 */
	public double getMinimum() {
		return minimum;
	}

	/**
	 * @return the highest value allowed, POSITIVE_INFINITY when there is no upper bound
	 */
	public double getMaximum() {
		return maximum;
	}

	/**
	 * @return whether the bounds themselves are allowed
	 */
	public boolean isInclusive() {
		return inclusive;
	}
}
