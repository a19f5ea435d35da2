/*
 * Checked calculation error whose message and getRequiredCount both carry the minimum count; 3
 * gives "At least 3 data points are required."
 */
package unnamed;

/**
 * Thrown when a calculation is given fewer data points than it needs.
 */
public class InsufficientDataException extends CalculationException {

    private final int requiredCount;

    public InsufficientDataException(int requiredCount) {
        super("At least " + requiredCount + " data points are required.");
        this.requiredCount = requiredCount;
    }

    /**
     * Returns the least number of data points the calculation needs.
     */
    public int getRequiredCount() {
        return requiredCount;
    }
}
