/*
 * Checked exception carrying the x where a function had no value, so a handler can report that
 * point.
 */
package unnamed;

/**
 * Thrown when a function is undefined at the point a calculation needs; carries that point.
 */
public class FunctionUndefinedException extends Exception {
	private final double x;

	/** Creates the exception for a function undefined at x. */
	public FunctionUndefinedException(String message, double x) {
		super(message);
		this.x = x;
	}

	/** Returns the x value where the function is undefined. */
	public double getX() {
		return x;
	}
}
