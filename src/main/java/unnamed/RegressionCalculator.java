/*
 * Fits ten regression models and returns each as an equation string in x plus labelled term
 * values. calculate checks the data and type, then routes the work. Linear, logarithmic,
 * exponential and power share the least-squares line on raw or logged data, and quadratic to
 * quartic go through scaled normal equations. Logistic and sinusoidal build a starting guess that
 * fit refines by Levenberg-Marquardt, and median-median works on group medians. solve serves every
 * linear system, and num and signed format every number in the equation.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Fits the regression models to x and y data. A regression type is the same number that the
 * regression menu sends and that StringResolver's regression names and texts use.
 */
public class RegressionCalculator {

    /**
     * These values index MIN_POINTS, so the two must stay in the same order.
     */
    public static final int MEDIAN_MEDIAN = 0;
    public static final int LINEAR = 1;
    public static final int POWER = 2;
    public static final int LOGISTIC = 3;
    public static final int QUARTIC = 4;
    public static final int CUBIC = 5;
    public static final int LOGARITHMIC = 6;
    public static final int QUADRATIC = 7;
    public static final int SINUSOIDAL = 8;
    public static final int EXPONENTIAL = 9;

    /** Term ids, labelled by StringResolver.getTermLabel. */
    public static final int TERM_A = 0;
    /**
     * TERM_A to TERM_E are 0 to 4, which lets polynomial use a coefficient's position directly as
     * its term id.
     */
    public static final int TERM_B = 1;
    public static final int TERM_C = 2;
    public static final int TERM_D = 3;
    public static final int TERM_E = 4;
    public static final int TERM_R = 5;
    public static final int TERM_R2 = 6;

    /** Fewest data points each type needs, by type. */
    private static final int[] MIN_POINTS = {3, 2, 2, 3, 5, 4, 2, 3, 4, 2};

    /**
     * Cap on the outer Levenberg-Marquardt iterations in fit; reaching it throws.
     */
    private static final int MAX_ITERATIONS = 500;

    /**
     * Fits the model of the given type to the points (x[i], y[i]) and returns its equation, in the
     * expression syntax with x as the variable, and its term values.
     */
    public static CalculationResults calculate(int type, double[] x, double[] y)
            throws CalculationException {
        // The checks run in this order, so empty input is reported before a length mismatch, and
        // an unknown type before too few points.
        if (x.length == 0 || y.length == 0) {
            throw new EmptyMatrixException();
        }
        if (x.length != y.length) {
            throw new SizeMismatchException();
        }
        if (type < 0 || type >= MIN_POINTS.length) {
            throw new CalculationException("Unknown regression type " + type + ".");
        }
        if (x.length < MIN_POINTS[type]) {
            throw new InsufficientDataException(MIN_POINTS[type]);
        }

        switch (type) {
            case LINEAR: {
                double[] l = line(x, y);
                // l holds the slope, the intercept and r, and R² is r squared. For example, (0,
                // 1), (1, 3), (2, 5) give slope 2, intercept 1 and the equation 2.0*x+1.0.
                return new CalculationResults(num(l[0]) + "*x" + signed(l[1], ""),
                        new int[] {TERM_A, TERM_B, TERM_R, TERM_R2},
                        new double[] {l[0], l[1], l[2], l[2] * l[2]});
            }
            case QUADRATIC:
            case CUBIC:
            case QUARTIC:
                return polynomial(type == QUADRATIC ? 2 : type == CUBIC ? 3 : 4, x, y);
            case LOGARITHMIC: {
                // Fits y = a + b·ln x as a line in ln x, so a is the intercept and b the slope;
                // any x ≤ 0 throws.
                double[] l = line(logs(x, "x"), y);
                return new CalculationResults(num(l[1]) + signed(l[0], "*ln(x)"),
                        new int[] {TERM_A, TERM_B, TERM_R, TERM_R2},
                        new double[] {l[1], l[0], l[2], l[2] * l[2]});
            }
            case EXPONENTIAL: {
                // Since ln y = l[1] + l[0]·x, y = e^l[1]·(e^l[0])^x. Here r and R² describe the
                // fit of ln y, not of y.
                double[] l = line(x, logs(y, "y"));
                double a = Math.exp(l[1]);
                double b = Math.exp(l[0]);
                return new CalculationResults(num(a) + "*" + num(b) + "^x",
                        new int[] {TERM_A, TERM_B, TERM_R, TERM_R2},
                        new double[] {a, b, l[2], l[2] * l[2]});
            }
            case POWER: {
                double[] l = line(logs(x, "x"), logs(y, "y"));
                double a = Math.exp(l[1]);
                // Fits ln y = ln a + b·ln x. A negative exponent is wrapped in parentheses, giving
                // x^(-0.5) rather than x^-0.5.
                return new CalculationResults(num(a) + "*x^" + (l[0] < 0 ? "(" + num(l[0]) + ")" : num(l[0])),
                        new int[] {TERM_A, TERM_B, TERM_R, TERM_R2},
                        new double[] {a, l[0], l[2], l[2] * l[2]});
            }
            case LOGISTIC:
                return logistic(x, y);
            case SINUSOIDAL:
                return sinusoidal(x, y);
            default:
                return medianMedian(x, y);
        }
    }

    /**
     * Least squares line: returns slope, intercept and the correlation coefficient r.
     */
    private static double[] line(double[] x, double[] y) throws CalculationException {
        int n = x.length;
        double mx = 0;
        double my = 0;
        for (int i = 0; i < n; i++) {
            mx += x[i];
            my += y[i];
        }
        mx /= n;
        my /= n;

        double sxx = 0;
        double syy = 0;
        double sxy = 0;
        for (int i = 0; i < n; i++) {
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
            sxy += (x[i] - mx) * (y[i] - my);
        }
        if (sxx == 0) {
            throw new CalculationException("The x values must include at least 2 different values.");
        }

        double slope = sxy / sxx;
        // When every y is equal, syy and sxy are both 0, so r is 0/0 and r and R² reach the
        // results as NaN.
        return new double[] {slope, my - slope * mx, sxy / Math.sqrt(sxx * syy)};
    }

    /** Natural logarithms of the values, which must all be greater than 0. */
    private static double[] logs(double[] v, String name) throws CalculationException {
        double[] l = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            // The negated test also rejects NaN.
            if (!(v[i] > 0)) {
                throw new CalculationException("All " + name + " values must be greater than 0.");
            }
            l[i] = Math.log(v[i]);
        }
        return l;
    }

    /**
     * Polynomial least squares through the normal equations. x is scaled by its largest magnitude
     * while solving, which keeps the system well conditioned.
     */
    private static CalculationResults polynomial(int degree, double[] x, double[] y)
            throws CalculationException {
        int m = degree + 1;
        if (distinctCount(x) < m) {
            throw new CalculationException("The x values must include at least " + m
                    + " different values.");
        }

        // distinctCount ≥ m ≥ 3 guarantees a nonzero x, so scale ends positive.
        double scale = 0;
        for (double v : x) {
            scale = Math.max(scale, Math.abs(v));
        }

        // Unknown k is the coefficient of x^k.
        double[][] system = new double[m][m + 1];
        for (int i = 0; i < x.length; i++) {
            // Powers of u = x/scale up to u^(2m−1). Entry (j, k) of the normal matrix needs
            // u^(j+k), at most u^(2m−2).
            double[] pow = new double[2 * m];
            pow[0] = 1;
            for (int k = 1; k < pow.length; k++) {
                pow[k] = pow[k - 1] * x[i] / scale;
            }
            for (int j = 0; j < m; j++) {
                for (int k = 0; k < m; k++) {
                    system[j][k] += pow[j + k];
                }
                system[j][m] += pow[j] * y[i];
            }
        }

        double[] coef = solve(system);
        if (coef == null) {
            throw new CalculationException("The x values must include at least " + m
                    + " different values.");
        }
        for (int k = 0; k < m; k++) {
            // The solved coefficient of u^k equals coef·scale^k for x^k. For example, with scale
            // 10, c·u² = (c/100)·x².
            coef[k] /= Math.pow(scale, k);
        }

        double ssRes = 0;
        for (int i = 0; i < x.length; i++) {
            double f = 0;
            for (int k = degree; k >= 0; k--) {
                // Horner evaluation with the unscaled coefficients, for the residual sum.
                f = f * x[i] + coef[k];
            }
            ssRes += (y[i] - f) * (y[i] - f);
        }

        // Terms a, b, ... are the coefficients from the highest power down.
        StringBuilder eq = new StringBuilder(num(coef[degree]) + "*x^" + degree);
        int[] ids = new int[m + 1];
        double[] values = new double[m + 1];
        for (int k = degree; k >= 0; k--) {
            if (k < degree) {
                eq.append(signed(coef[k], k > 1 ? "*x^" + k : k == 1 ? "*x" : ""));
            }
            // Highest power first: for a quadratic the ids become TERM_A, TERM_B and TERM_C, with
            // TERM_R2 in slot m.
            ids[degree - k] = degree - k;
            values[degree - k] = coef[k];
        }
        ids[m] = TERM_R2;
        values[m] = rSquared(ssRes, y);
        return new CalculationResults(eq.toString(), ids, values);
    }

    /**
     * Logistic y = c / (1 + a*e^(-b*x)). The start takes c a little above the largest y and fits
     * ln(c/y - 1) = ln(a) - b*x by a line; Levenberg-Marquardt then refines a, b and c.
     */
    private static CalculationResults logistic(double[] x, double[] y) throws CalculationException {
        // c0 starts at 0 and becomes 1.1 times the largest y, which keeps c0/y − 1 > 0 for every
        // positive y. For example, a maximum y of 10 gives c0 = 11, and y = 5 maps to ln(1.2).
        double c0 = 0;
        for (double v : y) {
            c0 = Math.max(c0, 1.1 * v);
        }

        int count = 0;
        double[] tx = new double[y.length];
        double[] tz = new double[y.length];
        for (int i = 0; i < y.length; i++) {
            // Only points with 0 < y < c0 have a real ln(c0/y − 1). The other points are left out
            // of the start but still count in the refinement.
            if (y[i] > 0 && y[i] < c0) {
                tx[count] = x[i];
                tz[count++] = Math.log(c0 / y[i] - 1);
            }
        }
        if (count < 2) {
            throw new CalculationException("At least 2 y values must be greater than 0.");
        }

        double[] sx = new double[count];
        double[] sz = new double[count];
        System.arraycopy(tx, 0, sx, 0, count);
        System.arraycopy(tz, 0, sz, 0, count);
        double[] l = line(sx, sz);
        // The line gives z = ln a − b·x, so a = e^intercept and b = −slope; c0 is the starting c.
        double[] p = fit(LOGISTIC, new double[] {Math.exp(l[1]), -l[0], c0}, x, y);

        // The exponent shows −b, so a positive b prints as e^(-b*x), and signed gives a leading +
        // or - for a.
        return new CalculationResults(num(p[2]) + "/(1" + signed(p[0], "*e^(" + num(-p[1]) + "*x))"),
                new int[] {TERM_A, TERM_B, TERM_C, TERM_R2},
                new double[] {p[0], p[1], p[2], rSquared(sumSquares(LOGISTIC, p, x, y), y)});
    }

    /**
     * Sinusoidal y = a*sin(b*x + c) + d. Frequencies from one cycle over twice the x range up to one
     * cycle over twice the mean x gap are scanned, each fitted linearly as
     * p*sin(b*x) + q*cos(b*x) + d; the best is refined by Levenberg-Marquardt.
     */
    private static CalculationResults sinusoidal(double[] x, double[] y)
            throws CalculationException {
        int distinct = distinctCount(x);
        // Having at least 4 distinct x also makes range positive, so the frequency bounds below
        // are finite.
        if (distinct < 4) {
            throw new CalculationException("The x values must include at least 4 different values.");
        }

        double lo = x[0];
        double hi = x[0];
        for (double v : x) {
            lo = Math.min(lo, v);
            hi = Math.max(hi, v);
        }
        double range = hi - lo;

        // Up to one cycle over two mean gaps between distinct x values.
        double fLow = 1 / (2 * range);
        double fHigh = (distinct - 1) / (2 * range);
        // Steps of an eighth of a cycle over the x range, at most 2000 of them.
        int steps = (int) Math.min(2000, Math.ceil((fHigh - fLow) * 8 * range));
        double[] best = null;
        double bestSs = Double.POSITIVE_INFINITY;
        for (int s = 0; s <= steps; s++) {
            double b = 2 * Math.PI * (fLow + (fHigh - fLow) * s / Math.max(steps, 1));
            double[][] system = new double[3][4];
            for (int i = 0; i < x.length; i++) {
                double[] row = {Math.sin(b * x[i]), Math.cos(b * x[i]), 1};
                for (int j = 0; j < 3; j++) {
                    for (int k = 0; k < 3; k++) {
                        system[j][k] += row[j] * row[k];
                    }
                    system[j][3] += row[j] * y[i];
                }
            }
            double[] pq = solve(system);
            if (pq == null) {
                continue;
            }
            // p·sin + q·cos equals A·sin(bx + c) with A = hypot(p, q) and c = atan2(q, p), because
            // A·cos c = p and A·sin c = q.
            double[] p = {Math.hypot(pq[0], pq[1]), b, Math.atan2(pq[1], pq[0]), pq[2]};
            double ss = sumSquares(SINUSOIDAL, p, x, y);
            if (ss < bestSs) {
                bestSs = ss;
                best = p;
            }
        }
        if (best == null) {
            throw new CalculationException("No sine wave fits these points.");
        }

        double[] p = fit(SINUSOIDAL, best, x, y);
        // a*sin(b*x + c) is unchanged by (a, b, c) -> (-a, -b, -c) and by (a, c) -> (-a, c + pi).
        if (p[1] < 0) {
            p[0] = -p[0];
            p[1] = -p[1];
            p[2] = -p[2];
        }
        if (p[0] < 0) {
            p[0] = -p[0];
            p[2] += Math.PI;
        }
        // After the two flips a > 0 and b ≥ 0; IEEEremainder then brings c into [−π, π].
        p[2] = Math.IEEEremainder(p[2], 2 * Math.PI);

        return new CalculationResults(
                num(p[0]) + "*sin(" + num(p[1]) + "*x" + signed(p[2], ")") + signed(p[3], ""),
                new int[] {TERM_A, TERM_B, TERM_C, TERM_D, TERM_R2},
                new double[] {p[0], p[1], p[2], p[3], rSquared(sumSquares(SINUSOIDAL, p, x, y), y)});
    }

    /**
     * Median-median line: the points sorted by x are split into three groups, and the line is fitted
     * to the medians of the outer groups and shifted a third of the way toward the middle one.
     */
    private static CalculationResults medianMedian(final double[] x, double[] y)
            throws CalculationException {
        int n = x.length;
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        // Sorting indices instead of values keeps each x paired with its y. The object sort is
        // stable, so equal x values keep their input order.
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer i, Integer j) {
                return Double.compare(x[i], x[j]);
            }
        });

        int k = n / 3;
        // Group sizes by n mod 3: 0 gives k, k, k; 1 gives k, k + 1, k; 2 gives k + 1, k, k + 1.
        // For example, n = 8 gives bounds {0, 3, 5, 8}.
        int outer = n % 3 == 2 ? k + 1 : k;
        int[] bounds = {0, outer, n - outer, n};
        double[] mx = new double[3];
        double[] my = new double[3];
        for (int g = 0; g < 3; g++) {
            int size = bounds[g + 1] - bounds[g];
            double[] gx = new double[size];
            double[] gy = new double[size];
            for (int i = 0; i < size; i++) {
                gx[i] = x[order[bounds[g] + i]];
                gy[i] = y[order[bounds[g] + i]];
            }
            mx[g] = median(gx);
            // The x and y medians are taken separately within a group, so the summary point need
            // not be a data point.
            my[g] = median(gy);
        }
        if (mx[2] == mx[0]) {
            throw new CalculationException(
                    "The first and last thirds of the points must have different median x values.");
        }

        double a = (my[2] - my[0]) / (mx[2] - mx[0]);
        // This equals the average of my[g] − a·mx[g] over the three groups.
        double b = (my[0] + my[1] + my[2] - a * (mx[0] + mx[1] + mx[2])) / 3;
        return new CalculationResults(num(a) + "*x" + signed(b, ""),
                new int[] {TERM_A, TERM_B},
                new double[] {a, b});
    }

    private static double median(double[] v) {
        // Sorts its argument in place; callers pass fresh group copies.
        Arrays.sort(v);
        int h = v.length / 2;
        return v.length % 2 == 1 ? v[h] : (v[h - 1] + v[h]) / 2;
    }

    private static int distinctCount(double[] v) {
        // Works on a copy, so the caller's order is kept. Values count as distinct only when they
        // are not exactly equal.
        double[] s = v.clone();
        Arrays.sort(s);
        int count = 1;
        for (int i = 1; i < s.length; i++) {
            if (s[i] != s[i - 1]) {
                count++;
            }
        }
        return count;
    }

    /** The value of a model fitted by Levenberg-Marquardt, with parameters p, at x. */
    private static double model(int type, double[] p, double x) {
        // A logistic p is {a, b, c}; any other type is read as a sinusoidal p = {a, b, c, d}.
        if (type == LOGISTIC) {
            return p[2] / (1 + p[0] * Math.exp(-p[1] * x));
        }
        return p[0] * Math.sin(p[1] * x + p[2]) + p[3];
    }

    private static double sumSquares(int type, double[] p, double[] x, double[] y) {
        double ss = 0;
        for (int i = 0; i < x.length; i++) {
            double r = y[i] - model(type, p, x[i]);
            ss += r * r;
        }
        return ss;
    }

    /** 1 - SSres/SStot; undefined (NaN) when every y is the same. */
    private static double rSquared(double ssRes, double[] y) {
        double mean = 0;
        for (double v : y) {
            mean += v;
        }
        mean /= y.length;
        double ssTot = 0;
        for (double v : y) {
            ssTot += (v - mean) * (v - mean);
        }
        // The NaN passes into the results as the R² value rather than raising an exception, since
        // num is never applied to it.
        return ssTot == 0 ? Double.NaN : 1 - ssRes / ssTot;
    }

    /**
     * Levenberg-Marquardt least squares from the start p, with a central-difference Jacobian. It
     * stops when a step no longer lowers the sum of squares noticeably.
     */
    private static double[] fit(int type, double[] p, double[] x, double[] y)
            throws CalculationException {
        int m = p.length;
        double ss = sumSquares(type, p, x, y);
        // lambda carries over between iterations. It is divided by 10 after each accepted step and
        // multiplied by 10 after each rejected one.
        double lambda = 1e-3;

        for (int iter = 0; iter < MAX_ITERATIONS; iter++) {
            double[][] system = new double[m][m + 1];
            for (int i = 0; i < x.length; i++) {
                double[] grad = new double[m];
                for (int j = 0; j < m; j++) {
                    // The step is relative to the parameter, at least 1e-12, and the central
                    // difference is taken of the model, not of the residual.
                    double h = 1e-6 * Math.max(Math.abs(p[j]), 1e-6);
                    double[] hi = p.clone();
                    double[] lo = p.clone();
                    hi[j] += h;
                    lo[j] -= h;
                    grad[j] = (model(type, hi, x[i]) - model(type, lo, x[i])) / (2 * h);
                }
                double r = y[i] - model(type, p, x[i]);
                for (int j = 0; j < m; j++) {
                    for (int k = 0; k < m; k++) {
                        system[j][k] += grad[j] * grad[k];
                    }
                    // Because grad is the model's derivative, JᵀJ·step = Jᵀr gives the
                    // Gauss-Newton step toward lower residuals.
                    system[j][m] += grad[j] * r;
                }
            }

            boolean improved = false;
            while (!improved && lambda < 1e15) {
                double[][] damped = new double[m][];
                for (int j = 0; j < m; j++) {
                    damped[j] = system[j].clone();
                    // The damping is scaled by the diagonal, or by 1 where the diagonal is 0, so a
                    // large lambda shortens the step in each parameter's own scale.
                    damped[j][j] += lambda * (system[j][j] == 0 ? 1 : system[j][j]);
                }
                double[] step = solve(damped);
                double[] trial = p.clone();
                for (int j = 0; step != null && j < m; j++) {
                    trial[j] += step[j];
                }
                // A singular damped system or an overflowing trial gives NaN, which fails the <
                // test and counts as a rejection.
                double trialSs = step == null ? Double.NaN : sumSquares(type, trial, x, y);
                if (trialSs < ss) {
                    improved = true;
                    // The fit counts as converged when the gain is at most 1e-12 of the current
                    // sum.
                    boolean done = ss - trialSs <= 1e-12 * ss;
                    p = trial;
                    ss = trialSs;
                    lambda /= 10;
                    if (done) {
                        return p;
                    }
                }
                else {
                    lambda *= 10;
                }
            }
            // lambda reached 1e15 without any gain. p is kept as the best found, unless ss itself
            // is NaN, which ends in the exception.
            if (!improved) {
                if (Double.isNaN(ss)) {
                    break;
                }
                return p;
            }
        }
        throw new CalculationException("The fit did not converge.");
    }

    /**
     * Solves the augmented system [A | b] by Gaussian elimination with partial pivoting. Returns null
     * when A is singular. The rows are changed.
     */
    private static double[] solve(double[][] a) {
        int m = a.length;
        double norm = 0;
        for (double[] row : a) {
            for (int k = 0; k < m; k++) {
                norm = Math.max(norm, Math.abs(row[k]));
            }
        }
        for (int col = 0; col < m; col++) {
            int pivot = col;
            for (int r = col + 1; r < m; r++) {
                if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) {
                    pivot = r;
                }
            }
            // The pivot is compared with the largest coefficient, so the test does not depend on
            // units. A NaN pivot or an all-zero matrix also returns null.
            if (!(Math.abs(a[pivot][col]) > 1e-13 * norm)) {
                return null;
            }
            // Rows are swapped by reference in the caller's array. For this reason fit hands solve
            // a cloned damped copy and keeps system intact for the next lambda.
            double[] t = a[col];
            a[col] = a[pivot];
            a[pivot] = t;
            for (int r = col + 1; r < m; r++) {
                double f = a[r][col] / a[col][col];
                for (int k = col; k <= m; k++) {
                    a[r][k] -= f * a[col][k];
                }
            }
        }
        double[] v = new double[m];
        // Back substitution on the upper triangle left by elimination.
        for (int r = m - 1; r >= 0; r--) {
            double s = a[r][m];
            for (int k = r + 1; k < m; k++) {
                s -= a[r][k] * v[k];
            }
            v[r] = s / a[r][r];
        }
        return v;
    }

    /** A finite number in plain decimal notation, which the expression parser reads. */
    private static String num(double v) throws CalculationException {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            throw new CalculationException("The fitted values are too large or undefined.");
        }
        // BigDecimal.valueOf reads Double.toString, and toPlainString drops the exponent: 1.5E10
        // becomes 15000000000, and 1.0E-7 becomes 0.00000010.
        return BigDecimal.valueOf(v).toPlainString();
    }

    /** "+v" or "-|v|" followed by the suffix, for the terms after the first. */
    private static String signed(double v, String suffix) throws CalculationException {
        // num is given |v|, so the sign appears only once.
        return (v < 0 ? "-" : "+") + num(Math.abs(v)) + suffix;
    }
}
