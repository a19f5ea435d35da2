/*
 * Checks RegressionCalculator.calculate for every model type, including fitted terms, correlation,
 * equation text and error cases. fit samples y from a function at the given x values. assertTerms
 * compares term values by id from 0 upward. assertFails requires the thrown exception to be
 * exactly the expected class.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

public class RegressionCalculatorTest {

    /**
     * Twelve points, enough for every model, including the quartic, which needs 5.
     */
    private static final double[] X = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private static CalculationResults fit(int type, DoubleUnaryOperator f, double[] x) throws Exception {
        double[] y = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            y[i] = f.applyAsDouble(x[i]);
        }
        return RegressionCalculator.calculate(type, x, y);
    }

    /**
     * Term id i is the i-th coefficient. For polynomials id 0 is the highest power.
     */
    private static void assertTerms(CalculationResults r, double tol, double... abcde) {
        for (int id = 0; id < abcde.length; id++) {
            assertEquals("term " + id, abcde[id], r.getTermValue(id), tol);
        }
    }

    private static void assertFails(Class<?> expected, int type, double[] x, double[] y) {
        try {
            RegressionCalculator.calculate(type, x, y);
            fail("expected " + expected.getSimpleName());
        }
        catch (Exception e) {
            assertEquals(expected, e.getClass());
        }
    }

    @Test
    public void linearGivesCoefficientsAndCorrelation() throws Exception {
        CalculationResults perfect = fit(RegressionCalculator.LINEAR, x -> 2 * x - 3, X);
        // The coefficients are printed in Double.toString form with no spaces.
        assertEquals("2.0*x-3.0", perfect.getEquation());
        assertTerms(perfect, 1e-12, 2, -3);
        assertEquals(1, perfect.getTermValue(RegressionCalculator.TERM_R), 1e-12);
        assertEquals(1, perfect.getTermValue(RegressionCalculator.TERM_R2), 1e-12);

        // Sxx = 10, Sxy = 6, Syy = 6.
        CalculationResults r = RegressionCalculator.calculate(RegressionCalculator.LINEAR,
                new double[] {1, 2, 3, 4, 5}, new double[] {2, 4, 5, 4, 5});
        // The means are x̄ = 3 and ȳ = 4, so the slope is 6/10 = 0.6 and the intercept is 4 −
        // 0.6·3 = 2.2. r = 6/√(10·6), and r² = 36/60 = 0.6.
        assertTerms(r, 1e-12, 0.6, 2.2);
        assertEquals(6 / Math.sqrt(60), r.getTermValue(RegressionCalculator.TERM_R), 1e-12);
        assertEquals(0.6, r.getTermValue(RegressionCalculator.TERM_R2), 1e-12);
    }

    @Test
    public void polynomialsGiveCoefficientsHighestPowerFirst() throws Exception {
        CalculationResults quartic = fit(RegressionCalculator.QUARTIC,
                x -> 0.01 * Math.pow(x, 4) - 0.2 * Math.pow(x, 3) + x * x - 3 * x + 7, X);
        assertTerms(quartic, 1e-7, 0.01, -0.2, 1, -3, 7);
        assertEquals(1, quartic.getTermValue(RegressionCalculator.TERM_R2), 1e-9);

        // r² = 1 - SSres/SStot off the curve: the residual lies along (-1, 3, -3, 1), SSres = 5²/20.
        double r2 = RegressionCalculator.calculate(RegressionCalculator.QUADRATIC,
                new double[] {0, 1, 2, 3}, new double[] {0, 2, 3, 8}).getTermValue(RegressionCalculator.TERM_R2);
        // ȳ = 13/4 = 3.25, so SStot = 3.25² + 1.25² + 0.25² + 4.75² = 34.75.
        assertEquals(1 - 1.25 / 34.75, r2, 1e-12);
    }

    @Test
    public void transformedModelsGiveCoefficients() throws Exception {
        CalculationResults log = fit(RegressionCalculator.LOGARITHMIC, x -> 1.5 + 2 * Math.log(x), X);
        // The logarithmic terms are ordered a then b for a + b·ln x. Exponential is a·b^x and
        // power is a·x^b.
        assertTerms(log, 1e-9, 1.5, 2);
        assertEquals(1, log.getTermValue(RegressionCalculator.TERM_R), 1e-9);
        assertTerms(fit(RegressionCalculator.EXPONENTIAL, x -> 3 * Math.pow(1.2, x), X), 1e-9, 3, 1.2);
        CalculationResults power = fit(RegressionCalculator.POWER, x -> 2 * Math.pow(x, -1.5), X);
        assertTerms(power, 1e-9, 2, -1.5);
        // The raw points lie on a curve, so r = −1 can only be the correlation of the transformed
        // (ln x, ln y) points.
        assertEquals(-1, power.getTermValue(RegressionCalculator.TERM_R), 1e-9);
        assertTrue(power.getEquation().contains("*x^(-1.")); // negative exponent in parentheses
    }

    @Test
    public void iterativeModelsGiveCoefficients() throws Exception {
        // The logistic terms are ordered (a, b, c) for c/(1+a·e^(−bx)), so the expected values are
        // 20, 0.8 and 10.
        assertTerms(fit(RegressionCalculator.LOGISTIC, x -> 10 / (1 + 20 * Math.exp(-0.8 * x)), X),
                1e-6, 20, 0.8, 10);
        double[] x = new double[30];
        for (int i = 0; i < x.length; i++) {
            // Thirty points from 0 to 29/3 span about two periods of 2π/1.3.
            x[i] = i / 3.0;
        }
        // -2*sin(1.3x + 0.5) + 1 = 2*sin(1.3x + 0.5 - pi) + 1: a is made positive.
        CalculationResults sin = fit(RegressionCalculator.SINUSOIDAL, v -> -2 * Math.sin(1.3 * v + 0.5) + 1, x);
        // The terms are a, b, c, d for a·sin(bx+c)+d. The phase comes back as 0.5 − π, not 0.5
        // with a negative amplitude.
        assertTerms(sin, 1e-6, 2, 1.3, 0.5 - Math.PI, 1);
        assertEquals(1, sin.getTermValue(RegressionCalculator.TERM_R2), 1e-9);
    }

    @Test
    public void medianMedianUsesGroupMedians() throws Exception {
        // Groups {1,2,3}, {4,5,6}, {7,8,9}: medians (2,3), (5,7), (8,10).
        CalculationResults r = RegressionCalculator.calculate(RegressionCalculator.MEDIAN_MEDIAN,
                new double[] {9, 1, 2, 3, 4, 5, 6, 7, 8}, new double[] {10, 2, 4, 3, 6, 8, 7, 9, 12});
        // The x values are sorted before grouping: (9,10) lands in the last group. Slope =
        // (10−3)/(8−2) = 7/6. Intercept = (Σ median y − slope·Σ median x)/3 = (20 − 7/6·15)/3.
        assertTerms(r, 1e-12, 7.0 / 6, (20 - 7.0 / 6 * 15) / 3);
        // 3k+2 points: groups of k+1, k, k+1, medians (2,2), (4.5,5), (7,7).
        assertTerms(RegressionCalculator.calculate(RegressionCalculator.MEDIAN_MEDIAN,
                new double[] {1, 2, 3, 4, 5, 6, 7, 8}, new double[] {1, 3, 2, 6, 4, 7, 6, 9}), 1e-12, 1, 1.0 / 6);
    }

    @Test
    public void constantYGivesUndefinedCorrelation() throws Exception {
        CalculationResults r = fit(RegressionCalculator.LINEAR, x -> 3, X);
        // Constant y makes Syy = 0, so r is 0/0 and both r and r² come out NaN.
        assertTrue(Double.isNaN(r.getTermValue(RegressionCalculator.TERM_R)));
        assertTrue(Double.isNaN(r.getTermValue(RegressionCalculator.TERM_R2)));
    }

    @Test
    public void badDataThrows() {
        double[] three = {1, 2, 3};
        // The cases are: no points, unequal lengths, all x equal, a non-positive x for ln, a zero
        // y for the exponential, only two distinct x for a quadratic, negative y for the logistic,
        // and type 10, which lies outside the 0–9 range the other tests use.
        assertFails(EmptyMatrixException.class, RegressionCalculator.LINEAR, new double[0], new double[0]);
        assertFails(SizeMismatchException.class, RegressionCalculator.LINEAR, three, new double[] {1, 2});
        assertFails(CalculationException.class, RegressionCalculator.LINEAR, new double[] {2, 2, 2}, three);
        assertFails(CalculationException.class, RegressionCalculator.LOGARITHMIC, new double[] {-1, 2, 3}, three);
        assertFails(CalculationException.class, RegressionCalculator.EXPONENTIAL, three, new double[] {1, 0, 3});
        assertFails(CalculationException.class, RegressionCalculator.QUADRATIC, new double[] {1, 1, 2}, three);
        assertFails(CalculationException.class, RegressionCalculator.LOGISTIC, three, new double[] {-1, -2, -3});
        assertFails(CalculationException.class, 10, three, three);
        try {
            // Four points against the quartic's five. InsufficientDataException is caught first,
            // and a plain CalculationException in its place fails the test.
            RegressionCalculator.calculate(RegressionCalculator.QUARTIC, new double[4], new double[4]);
            fail();
        }
        catch (InsufficientDataException e) {
            assertEquals(5, e.getRequiredCount());
        }
        catch (CalculationException e) {
            fail(e.toString());
        }
    }
}
