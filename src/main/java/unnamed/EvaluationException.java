/*
 * Checked exception for evaluation failures; ExpressionException extends it, so a handler for this
 * also catches parse errors.
 */
package unnamed;

/**
 * Thrown when an expression cannot be evaluated or a calculation on it has no answer.
 */
public class EvaluationException extends Exception {
	/** Creates the exception without a message. */
	public EvaluationException() {
		super();
	}

	/** Creates the exception with a message. */
	public EvaluationException(String message) {
		super(message);
	}
}
