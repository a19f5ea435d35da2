/*
 * Holds a matrix under an id and a name. The constructor, getValues and setValues share the
 * caller's array without copying, so a change made through either side shows in both; toArray
 * gives an independent copy through MatrixCopier. The column count, column access and emptiness
 * are read from the first row, which assumes all rows have the same length.
 */
package unnamed;

/**
 * A named matrix. The values are row-major: values[row][col].
 */
public class MatrixData {

    private final String id;

    private final String name;

    private double[][] values;

    public MatrixData(String id, String name, double[][] values) {
        this.id = id;
        this.name = name;
        this.values = values;
    }

    /**
     * @return the id the matrix is stored under
     */
    public String getId() {
        return id;
    }

    /**
     * @return the name of the matrix
     */
    public String getName() {
        return name;
    }

    /**
     * @return the values themselves, values[row][col]
     */
    public double[][] getValues() {
        return values;
    }

    /**
     * Replaces the values, values[row][col].
     */
    public void setValues(double[][] values) {
        this.values = values;
    }

    /**
     * @return a copy of the values
     */
    public double[][] toArray() {
        return MatrixCopier.copy(values);
    }

    /**
     * @return the number of columns, 0 when there are no rows
     */
    public int getColumnCount() {
        // Null values or zero rows count as 0 columns, so isEmpty is true for them as well as for
        // rows of length 0.
        return (values == null || values.length == 0) ? 0 : values[0].length;
    }

    /**
     * @return a new array with the values of column j, top to bottom
     */
    public double[] getColumn(int j) {
        // Every row must have an index j, or the array access fails.
        double[] column = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            column[i] = values[i][j];
        }
        return column;
    }

    /**
     * @return true when there are no values, no rows or no columns
     */
    public boolean isEmpty() {
        return getColumnCount() == 0;
    }

    /**
     * Formats values as text: one line per row, cells separated by two spaces, each number
     * formatted by AppSettings. Null or empty values give "".
     */
    public static String format(double[][] values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            AppSettings settings = AppSettings.getInstance();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    text.append('\n');
                }
                for (int j = 0; j < values[i].length; j++) {
                    if (j > 0) {
                        text.append("  ");
                    }
                    // Example: {{1, 2}, {3, 4}} gives two lines, each with two numbers separated
                    // by two spaces, written as formatNumber formats them.
                    text.append(settings.formatNumber(values[i][j]));
                }
            }
        }
        return text.toString();
    }

    /**
     * @return the values formatted as by format
     */
    public String toString() {
        return format(values);
    }
}
