/*
 * Checks Operation's ten numbered types on small matrices with known answers. The numbers are: 1
 * add, 2 subtract, 3 multiply, 4 scalar multiply, 5 transpose, 6 inverse, 7 determinant, 8 power,
 * 9 trace and 10 row reduce. op wraps each input in MatrixData, and matrix runs calculateMatrix.
 * assertCode runs whichever calculation hasScalarResult selects and expects InvalidValueException
 * with a given code: 1 for unequal sizes, 2 for a multiply with unequal inner sizes, 3 for a
 * non-square input, 4 for a singular matrix and 5 for a bad exponent.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The ten matrix operations on small matrices with known answers, and their error paths.
 */
public class OperationTest {

    private static final double[][] A = {{1, 2}, {3, 4}};
    private static final double[][] B = {{5, 6}, {7, 8}};
    /**
     * A single 1×3 row, used to force size and squareness errors against the 2×2 matrices.
     */
    private static final double[][] ROW = {{1, 2, 3}};

    private static Operation op(int type, double[][]... inputs) {
        Operation op = new Operation(type);
        for (double[][] v : inputs) {
            // A null input is passed through unwrapped so that the missing-input path can be
            // tested.
            op.addInput(v == null ? null : new MatrixData("m", "m", v));
        }
        return op;
    }

    private static double[][] matrix(int type, double[][]... inputs) throws Exception {
        return op(type, inputs).calculateMatrix().getValues();
    }

    /**
     * Compares row counts first, then each row, with a 1e-9 tolerance.
     */
    private static void assertMatrix(double[][] expected, double[][] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], actual[i], 1e-9);
        }
    }

    private static void assertCode(int code, Operation op) throws Exception {
        try {
            if (op.hasScalarResult()) {
                op.calculateScalar();
            } else {
                op.calculateMatrix();
            }
            // fail throws AssertionError, which the catch does not take, so a calculation that
            // succeeds fails the test.
            fail("expected code " + code);
        } catch (InvalidValueException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void addSubtractMultiplyAndTheirSizeChecks() throws Exception {
        assertMatrix(new double[][] {{6, 8}, {10, 12}}, matrix(1, A, B));
        assertMatrix(new double[][] {{-4, -4}, {-4, -4}}, matrix(2, A, B));
        // Row times column: 1·5+2·7 = 19, 1·6+2·8 = 22, 3·5+4·7 = 43 and 3·6+4·8 = 50. A 1×3 row
        // times a 3×1 column gives 1+4+9 = 14.
        assertMatrix(new double[][] {{19, 22}, {43, 50}}, matrix(3, A, B));
        assertMatrix(new double[][] {{14}}, matrix(3, ROW, new double[][] {{1}, {2}, {3}}));
        assertCode(1, op(1, A, ROW));
        assertCode(1, op(2, A, ROW));
        // For a 2×2 times a 1×3, the inner sizes are 2 and 1, so the code is 2. Add and subtract
        // give code 1 for any shape difference.
        assertCode(2, op(3, A, ROW));
    }

    @Test
    public void scalarMultiplyAndTranspose() throws Exception {
        Operation scale = op(4, ROW);
        scale.setScalar(-2);
        assertMatrix(new double[][] {{-2, -4, -6}}, scale.calculateMatrix().getValues());
        assertMatrix(new double[][] {{1}, {2}, {3}}, matrix(5, ROW));
    }

    @Test
    public void inverseLeavesItsInputAndRejectsNonSquareAndSingular() throws Exception {
        double[][] a = {{0, 1}, {2, 0}};
        // The determinant is −2, so the inverse is (1/−2)·[[0,−1],[−2,0]] = [[0,0.5],[1,0]]. The
        // zero in the corner forces a row swap.
        assertMatrix(new double[][] {{0, 0.5}, {1, 0}}, matrix(6, a));
        // The input array must come back unchanged, so the inverse has to work on a copy.
        assertMatrix(new double[][] {{0, 1}, {2, 0}}, a);
        assertCode(3, op(6, ROW));
        // The determinant is 1·4 − 2·2 = 0, so the matrix is singular.
        assertCode(4, op(6, new double[][] {{1, 2}, {2, 4}}));
    }

    @Test
    public void determinantAndTraceAreScalars() throws Exception {
        assertEquals(-2, op(7, A).calculateScalar(), 1e-9);
        // Swapping the identity's rows flips the sign, giving −1. The trace of A is 1+4 = 5.
        assertEquals(-1, op(7, new double[][] {{0, 1}, {1, 0}}).calculateScalar(), 1e-9);
        assertEquals(0, op(7, new double[][] {{1, 2}, {2, 4}}).calculateScalar(), 1e-9);
        assertEquals(5, op(9, A).calculateScalar(), 1e-9);
        assertCode(3, op(7, ROW));
        assertCode(3, op(9, ROW));
    }

    @Test
    public void powerTakesWholeExponentsOfZeroOrMore() throws Exception {
        Operation power = op(8, A);
        power.setScalar(3);
        // A² = [[7,10],[15,22]], and A²·A = [[7+30, 14+40], [15+66, 30+88]] = [[37,54],[81,118]].
        // Exponent 0 gives the identity.
        assertMatrix(new double[][] {{37, 54}, {81, 118}}, power.calculateMatrix().getValues());
        power.setScalar(0);
        assertMatrix(new double[][] {{1, 0}, {0, 1}}, power.calculateMatrix().getValues());
        power.setScalar(1.5);
        assertCode(5, power);
        power.setScalar(-1);
        assertCode(5, power);
        Operation notSquare = op(8, ROW);
        notSquare.setScalar(2);
        // Squareness is checked even with a valid exponent.
        assertCode(3, notSquare);
    }

    @Test
    public void rowReduceGivesReducedEchelonForm() throws Exception {
        // The rows are linearly dependent (rank 2), so the last reduced row is all zeros.
        assertMatrix(new double[][] {{1, 0, -1}, {0, 1, 2}, {0, 0, 0}},
                matrix(10, new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}));
    }

    @Test
    public void missingOrEmptyInputIsAnEmptyMatrix() throws Exception {
        // Three kinds of empty input: a missing input, zero rows, and one row with no entries.
        double[][][] empties = {null, new double[0][], new double[][] {{}}};
        for (double[][] e : empties) {
            for (int type = 1; type <= 10; type++) {
                // Types 1–3 take two inputs, so the empty one goes second. EmptyMatrixException is
                // expected even where the sizes also differ.
                Operation op = type <= 3 ? op(type, A, e) : op(type, e);
                try {
                    if (op.hasScalarResult()) {
                        op.calculateScalar();
                    } else {
                        op.calculateMatrix();
                    }
                    fail("type " + type);
                } catch (EmptyMatrixException expected) {
                }
            }
        }
    }
}
