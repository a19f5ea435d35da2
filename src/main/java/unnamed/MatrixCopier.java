/*
 * Deep-copies a 2-D double array: each row is cloned, null rows stay null, and rows of different
 * lengths keep their lengths.
 */
package unnamed;

/**
 * Copies matrix values, so that a saved matrix shares no arrays with the one it came from.
 */
public class MatrixCopier {

    /**
     * Returns a deep copy of the values, row by row, or null for null.
     */
    public static double[][] copy(double[][] values) {
        if (values == null) {
            return null;
        }
        double[][] copy = new double[values.length][];
        for (int i = 0; i < values.length; i++) {
            copy[i] = (values[i] == null) ? null : values[i].clone();
        }
        return copy;
    }
}
