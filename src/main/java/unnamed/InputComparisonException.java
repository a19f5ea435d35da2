/*
 * Carries the two input ids and a type code, so the screen can word its own message for type 1 and
 * show the given text for other types. As a CalculationException it is caught with the other
 * calculation errors.
 */
package unnamed;

/**
 * Two inputs stand in a relation their calculation does not accept.
 */
public class InputComparisonException extends CalculationException {

	private final int type;
	private final int firstInputId;
	private final int secondInputId;

	/**
	 * @param type 1 when the first input may not be greater than the second, which the screen
	 *            words with both labels; any other type shows the message
	 * @param firstId the first input's id
	 * @param secondId the second input's id
	 * @param message the text shown for other types
	 */
	public InputComparisonException(int type, int firstId, int secondId, String message) {
		super(message);
		this.type = type;
		this.firstInputId = firstId;
		this.secondInputId = secondId;
	}

	/**
	 * @return the kind of comparison that failed
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the first input's id
	 */
	public int getFirstInputId() {
		return firstInputId;
	}

	/**
	 * @return the second input's id
	 */
	public int getSecondInputId() {
		return secondInputId;
	}
}
