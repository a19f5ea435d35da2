/*
 * Evaluates the chosen operation on double[row][column] arrays. A caller sets the type, adds
 * operands with addInput, adds a scalar with setScalar for types 4 and 8, then calls
 * calculateScalar for types 7 and 9 or calculateMatrix for the rest; calling the wrong one throws
 * IllegalStateException. Missing operands raise EmptyMatrixException and shape problems raise
 * InvalidValueException codes 1 to 5. Determinant, inverse and reduced row echelon form share the
 * row-swapping pivot helper.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the ten matrix operations, by type: 1 add, 2 subtract, 3 multiply, 4 scalar multiply,
 * 5 transpose, 6 inverse, 7 determinant, 8 power, 9 trace, 10 reduced row echelon form.
 * The input matrices are read, never changed.
 */
public class Operation {

    /** A pivot smaller than this counts as zero. */
    private static final double EPSILON = 1e-12;

    private final int type;

    private final List<MatrixData> inputs = new ArrayList<MatrixData>();

    /**
     * Defaults to 0 when never set: scalar multiply then gives a zero matrix and power gives the
     * identity.
     */
    private double scalar;

    public Operation(int type) {
        this.type = type;
    }

    /**
     * @return the operation type, 1-10
     */
    public int getType() {
        return type;
    }

    /**
     * @return the number of matrices the operation takes
     */
    public int getParameterCount() {
        // Types 1 to 3 take A and B; every other type, unknown ones included, takes one matrix.
        return (type >= 1 && type <= 3) ? 2 : 1;
    }

    /**
     * @return the key of StringResolver.getParameterName for operand i: 0 for the one matrix of
     * a one-operand operation, 1 for A and 2 for B
     */
    public int getParameter(int i) {
        return getParameterCount() == 2 ? i + 1 : 0;
    }

    /**
     * @return true when the operation takes a scalar (scalar multiply, power)
     */
    public boolean requiresScalar() {
        return type == 4 || type == 8;
    }

    public void setScalar(double scalar) {
        this.scalar = scalar;
    }

    /**
     * @return true when the result is a number (determinant, trace) rather than a matrix
     */
    public boolean hasScalarResult() {
        return type == 7 || type == 9;
    }

    public void clearInputs() {
        inputs.clear();
    }

    /**
     * Adds the next operand; operands are used in the order added.
     */
    public void addInput(MatrixData matrix) {
        inputs.add(matrix);
    }

    /**
     * Computes the determinant or the trace of the first input.
     */
    public double calculateScalar() throws EmptyMatrixException, InvalidValueException {
        // The square check runs before the type is tested, so a non-square input fails with code 3
        // for any type.
        double[][] a = getInput(0);
        requireSquare(a);
        if (type == 7) {
            return determinant(a);
        } else if (type == 9) {
            // Trace is the sum of the diagonal: 1 + 4 = 5 for [[1,2],[3,4]].
            double sum = 0;
            for (int i = 0; i < a.length; i++) {
                sum += a[i][i];
            }
            return sum;
        }
        throw new IllegalStateException("Operation " + type + " has no scalar result.");
    }

    /**
     * Computes the matrix result, named "result".
     */
    public MatrixData calculateMatrix() throws EmptyMatrixException, InvalidValueException {
        double[][] a = getInput(0);
        // B is fetched only for two-operand types, so a one-matrix operation never fails for lack
        // of a second input.
        double[][] b = (getParameterCount() == 2) ? getInput(1) : null;
        double[][] c;
        switch (type) {
            case 1:
            case 2:
                // Shapes are compared through the first rows, so the arrays are treated as
                // rectangular; a mismatch is code 1.
                if (a.length != b.length || a[0].length != b[0].length) {
                    throw new InvalidValueException(1);
                }
                c = new double[a.length][a[0].length];
                for (int i = 0; i < a.length; i++) {
                    for (int j = 0; j < a[0].length; j++) {
                        c[i][j] = (type == 1) ? a[i][j] + b[i][j] : a[i][j] - b[i][j];
                    }
                }
                break;
            case 3:
                // A's column count must equal B's row count: 2 by 3 times 3 by 4 gives 2 by 4, and
                // any other pairing is code 2.
                if (a[0].length != b.length) {
                    throw new InvalidValueException(2);
                }
                c = multiply(a, b);
                break;
            case 4:
                c = new double[a.length][a[0].length];
                for (int i = 0; i < a.length; i++) {
                    for (int j = 0; j < a[0].length; j++) {
                        c[i][j] = scalar * a[i][j];
                    }
                }
                break;
            case 5:
                // The shape swaps: a 2 by 3 input gives 3 by 2, with entry (i, j) moved to (j, i).
                c = new double[a[0].length][a.length];
                for (int i = 0; i < a.length; i++) {
                    for (int j = 0; j < a[0].length; j++) {
                        c[j][i] = a[i][j];
                    }
                }
                break;
            case 6:
                requireSquare(a);
                c = inverse(a);
                break;
            case 8:
                requireSquare(a);
                // Only whole, finite, non-negative exponents reach power. NaN fails the floor
                // comparison, so 2.0 passes while -1, 1.5, NaN and Infinity give code 5.
                if (scalar < 0 || scalar != Math.floor(scalar) || Double.isInfinite(scalar)) {
                    throw new InvalidValueException(5);
                }
                c = power(a, (long) scalar);
                break;
            case 10:
                c = rref(a);
                break;
            default:
                throw new IllegalStateException("Operation " + type + " has no matrix result.");
        }
        return new MatrixData("result", "result", c);
    }

    private double[][] getInput(int i) throws EmptyMatrixException {
        // An index past the added operands counts as missing, so too few inputs give
        // EmptyMatrixException rather than an index error.
        MatrixData matrix = (i < inputs.size()) ? inputs.get(i) : null;
        if (matrix == null || matrix.isEmpty()) {
            throw new EmptyMatrixException();
        }
        return matrix.getValues();
    }

    private static void requireSquare(double[][] a) throws InvalidValueException {
        if (a.length != a[0].length) {
            throw new InvalidValueException(3);
        }
    }

    private static double[][] multiply(double[][] a, double[][] b) {
        double[][] c = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b[0].length; j++) {
                double sum = 0;
                for (int k = 0; k < b.length; k++) {
                    sum += a[i][k] * b[k][j];
                }
                c[i][j] = sum;
            }
        }
        return c;
    }

    private static double[][] identity(int n) {
        double[][] c = new double[n][n];
        for (int i = 0; i < n; i++) {
            c[i][i] = 1;
        }
        return c;
    }

    /**
     * Swaps row r with the row at or below it whose entry in column col is largest in size.
     *
     * @return true when two rows were swapped
     */
    private static boolean pivot(double[][] m, double[][] other, int r, int col) {
        // The strict comparison keeps the topmost row on ties. best starts at r, so when no larger
        // entry lies below, the swap exchanges row r with itself.
        int best = r;
        for (int i = r + 1; i < m.length; i++) {
            if (Math.abs(m[i][col]) > Math.abs(m[best][col])) {
                best = i;
            }
        }
        double[] row = m[r];
        m[r] = m[best];
        m[best] = row;
        // other gets the same swap, which keeps inverse's identity-side matrix aligned with the
        // rows of m.
        if (other != null) {
            row = other[r];
            other[r] = other[best];
            other[best] = row;
        }
        return best != r;
    }

    /**
     * Determinant by elimination with partial pivoting; a zero pivot gives 0.
     */
    private static double determinant(double[][] a) {
        double[][] m = MatrixCopier.copy(a);
        int n = m.length;
        double det = 1;
        for (int k = 0; k < n; k++) {
            // Each row swap negates the sign. For [[0,2],[3,4]], step 0 swaps the rows (det -1),
            // multiplies by pivot 3 (det -3) and clears below; step 1 multiplies by 2, giving -6,
            // which equals 0*4 - 2*3.
            if (pivot(m, null, k, k)) {
                det = -det;
            }
            // After pivoting, an exact zero means every entry at or below k in this column is
            // zero, so the result is 0; no EPSILON is applied here.
            if (m[k][k] == 0) {
                return 0;
            }
            det *= m[k][k];
            for (int i = k + 1; i < n; i++) {
                double f = m[i][k] / m[k][k];
                for (int j = k; j < n; j++) {
                    m[i][j] -= f * m[k][j];
                }
            }
        }
        return det;
    }

    /**
     * Inverse by Gauss-Jordan elimination with partial pivoting; entries smaller in size than
     * EPSILON become 0.
     */
    private static double[][] inverse(double[][] a) throws InvalidValueException {
        double[][] m = MatrixCopier.copy(a);
        int n = m.length;
        double[][] inv = identity(n);
        for (int k = 0; k < n; k++) {
            pivot(m, inv, k, k);
            double p = m[k][k];
            // The pivot is already the largest in size, so one below EPSILON marks the matrix
            // singular, code 4.
            if (Math.abs(p) < EPSILON) {
                throw new InvalidValueException(4);
            }
            for (int j = 0; j < n; j++) {
                m[k][j] /= p;
                inv[k][j] /= p;
            }
            for (int i = 0; i < n; i++) {
                if (i != k && m[i][k] != 0) {
                    // The factor is saved first because m[i][k] is zeroed partway through the row
                    // update. Clearing above and below every pivot leaves m as the identity and
                    // inv as the inverse: [[2,0],[0,4]] gives [[0.5,0],[0,0.25]].
                    double f = m[i][k];
                    for (int j = 0; j < n; j++) {
                        m[i][j] -= f * m[k][j];
                        inv[i][j] -= f * inv[k][j];
                    }
                }
            }
        }
        return dropResidue(inv);
    }

    /**
     * A to the power n by repeated squaring; n = 0 gives the identity.
     */
    private static double[][] power(double[][] a, long n) {
        double[][] result = identity(a.length);
        double[][] base = MatrixCopier.copy(a);
        // Squaring by the bits of n: for n = 5 (binary 101), result becomes A and base becomes A^2
        // and then A^4, and the last set bit gives A times A^4 = A^5. Powers of one matrix
        // commute, so the multiplication order does not matter. The n > 0 check skips a squaring
        // whose result would go unused.
        while (n > 0) {
            if ((n & 1) == 1) {
                result = multiply(result, base);
            }
            n >>= 1;
            if (n > 0) {
                base = multiply(base, base);
            }
        }
        return result;
    }

    /**
     * Reduced row echelon form by Gauss-Jordan elimination with partial pivoting; entries
     * smaller in size than EPSILON become 0.
     */
    private static double[][] rref(double[][] a) {
        double[][] m = MatrixCopier.copy(a);
        int rows = m.length;
        int cols = m[0].length;
        int r = 0;
        // r is the next pivot row; a column without a usable pivot is skipped without advancing r.
        // For [[1,2],[2,4]], column 0 swaps the rows, scales [2,4] to [1,2] and clears the other
        // row to [0,0]; column 1 then has only a 0 at row 1 and is skipped.
        for (int col = 0; col < cols && r < rows; col++) {
            pivot(m, null, r, col);
            double p = m[r][col];
            // The swap above has already happened, but for a skipped column it only reorders rows
            // whose entries there are all below EPSILON in size.
            if (Math.abs(p) < EPSILON) {
                continue;
            }
            for (int j = 0; j < cols; j++) {
                m[r][j] /= p;
            }
            for (int i = 0; i < rows; i++) {
                if (i != r && m[i][col] != 0) {
                    double f = m[i][col];
                    for (int j = 0; j < cols; j++) {
                        m[i][j] -= f * m[r][j];
                    }
                }
            }
            r++;
        }
        return dropResidue(m);
    }

    /**
     * Sets the entries smaller in size than EPSILON, the leftovers of elimination, to 0.
     */
    private static double[][] dropResidue(double[][] m) {
        // Works in place and returns the array it was given, which here is always the
        // elimination's own working matrix.
        for (int i = 0; i < m.length; i++) {
            for (int j = 0; j < m[i].length; j++) {
                if (Math.abs(m[i][j]) < EPSILON) {
                    m[i][j] = 0;
                }
            }
        }
        return m;
    }
}
