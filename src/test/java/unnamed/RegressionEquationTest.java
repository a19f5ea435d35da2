/*
 * Fits the same twelve points with each model type from 0 to 9. Each fit's equation text is
 * compiled through GraphFunction with the first variable name. The compiled result must match
 * model, which evaluates the fitted terms directly, at every x. Any mismatch between equation
 * formatting and term order shows up as a failed comparison labelled with the equation text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The equation text of every model parses in the engine and evaluates to the fitted curve.
 */
public class RegressionEquationTest {

    @Test
    public void equationsEvaluateToTheFittedCurve() throws Exception {
        double[] x = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        double[] y = {1.2, 1.9, 3.1, 4.2, 4.8, 6.1, 7.4, 7.9, 8.6, 8.9, 9.3, 9.4};
        for (int type = 0; type < 10; type++) {
            CalculationResults r = RegressionCalculator.calculate(type, x, y);
            // Reads term ids 0 to 6; model uses only the leading ones for each type.
            double[] t = new double[7];
            for (int id = 0; id < t.length; id++) {
                t[id] = r.getTermValue(id);
            }
            GraphFunction f = new GraphFunction(r.getEquation());
            f.setVariable(VariableNames.NAMES[0]);
            f.compile();
            for (double v : x) {
                // The tolerance is relative: 1e-9·(1+|f|), so large values such as the quartic's
                // near x = 12 are not held to an absolute 1e-9.
                assertEquals(r.getEquation(), model(type, t, v), f.evaluate(v), 1e-9 * (1 + Math.abs(f.evaluate(v))));
            }
        }
    }

    /**
     * Types without a case, such as LINEAR and MEDIAN_MEDIAN, fall to a·x+b.
     */
    private static double model(int type, double[] t, double x) {
        switch (type) {
            case RegressionCalculator.POWER: return t[0] * Math.pow(x, t[1]);
            case RegressionCalculator.LOGISTIC: return t[2] / (1 + t[0] * Math.exp(-t[1] * x));
            // Horner form of a·x⁴+b·x³+c·x²+d·x+e, using the same highest-power-first term order.
            case RegressionCalculator.QUARTIC: return (((t[0] * x + t[1]) * x + t[2]) * x + t[3]) * x + t[4];
            case RegressionCalculator.CUBIC: return ((t[0] * x + t[1]) * x + t[2]) * x + t[3];
            case RegressionCalculator.LOGARITHMIC: return t[0] + t[1] * Math.log(x);
            case RegressionCalculator.QUADRATIC: return (t[0] * x + t[1]) * x + t[2];
            case RegressionCalculator.SINUSOIDAL: return t[0] * Math.sin(t[1] * x + t[2]) + t[3];
            case RegressionCalculator.EXPONENTIAL: return t[0] * Math.pow(t[1], x);
            default: return t[0] * x + t[1];
        }
    }
}
