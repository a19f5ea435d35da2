/*
 * Checked exception whose only content is the message, passed unchanged to Exception, which the
 * user is shown.
 */
package unnamed;

/**
 * Thrown by KeyHandler when the calculator's entry cannot be evaluated to a finite number.
 */
public class CalcException extends Exception {

    /**
     * Creates the exception with the message to show to the user.
     */
    public CalcException(String message) {
        super(message);
    }
}
