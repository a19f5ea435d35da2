/*
 * Checked exception for inputs that give no result; its message goes to the user unchanged.
 */
package unnamed;

/**
 * A calculation could not be carried out with the given inputs; the message says why and is shown
 * to the user.
 */
public class CalculationException extends Exception {

	/**
	 * @param message the text shown to the user
	 */
	public CalculationException(String message) {
		super(message);
	}
}
