/*
 * A CalculationException subtype, so callers can catch it as one. Its no-argument constructor
 * passes a fixed message to the other constructor.
 */
package unnamed;

/**
 * Thrown when two lists that are combined element by element differ in length.
 */
public class SizeMismatchException extends CalculationException {

	/**
	 * Creates the exception with the default message.
	 */
	public SizeMismatchException() {
		this("Lists must be same size");
	}

	/**
	 * Creates the exception with the given message.
	 */
	public SizeMismatchException(String message) {
		super(message);
	}
}
