/*
 * A CalculationException with a default message, for empty data lists or matrices.
 */
package unnamed;

/**
 * Thrown when a calculation is given an empty list or matrix.
 */
public class EmptyMatrixException extends CalculationException {

    public EmptyMatrixException() {
        super("The data is empty.");
    }

    public EmptyMatrixException(String message) {
        super(message);
    }
}
