/*
 * Carries a numeric error code from a matrix Operation, keeping the raw code for getCode and
 * resolving it into the exception's message when the exception is built.
 */
package unnamed;

/**
 * Thrown by a matrix Operation whose inputs do not fit it. The code selects the message
 * (StringResolver.getErrorMessage): 1 sizes differ, 2 columns of A differ from rows of B,
 * 3 not square, 4 singular, 5 exponent not a whole number of 0 or more.
 */
public class InvalidValueException extends Exception {

    private final int code;

    public InvalidValueException(int code) {
        // The message is resolved once, here, from the code.
        super(StringResolver.getErrorMessage(code).toString());
        this.code = code;
    }

    /**
     * @return the code of the error
     */
    public int getCode() {
        return code;
    }
}
