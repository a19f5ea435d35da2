/*
 * Parse failure raised by ExpressionParser; being an EvaluationException, handlers for evaluation
 * errors catch it too.
 */
package unnamed;

/**
 * Thrown when an expression's text cannot be parsed (bad syntax, unknown name, empty text).
 */
public class ExpressionException extends EvaluationException {
	/** Creates the exception with a message saying what could not be parsed. */
	public ExpressionException(String message) {
		super(message);
	}
}
