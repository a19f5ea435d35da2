package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import java.util.Formatter;
import java.util.Vector;

import unnamed.AppDefaults;
import unnamed.GraphFunction;
import unnamed.LimitSolver;
import unnamed.ObjectRegistry;
import unnamed.TracePoint;

/**
 * Draws over the graph: the calculation function, the trace points and a block of text messages,
 * all only while the overlay is shown. The show methods replace the trace point and the messages
 * and request a redraw.
 */
public class GraphOverlayView extends View {

    /**
     * Android saves and restores the instance state only of views that have an id, so this id
     * keeps the overlay's state across recreation.
     */
    private static final int defaultId = 10;
    /**
     * The number of digits to round to.
     */

    private static final int precisionDigits = 3;

    private static final int curveOrder = 2;
    private static final float textSize = 16.0f;
    private static final int pointRadius = 8;
    /**
     * The initial capacity of the trace point vector.
     */

    private static final int initialTraceCapacity = 10;
    private static final String keyTracePoints = "mTracePoints";
    private static final String keyShow = "mShow";
    private static final String keyAlignBottom = "mAlignBottom";
    private static final String keyMessages = "mMessages";
    private static final String keyCalculationFunction = "mCalculationFunction";
    private static final String keyParent = "parent";
    private AppDefaults formatter;

    private GraphView graphView;
    /**
     * Holds TracePoint objects. It is null until the first addTracePoint call, and onDraw skips
     * drawing points while it is null.
     */
    private Vector tracePoints;
    private boolean showOverlay;
    private boolean alignBottom = true;
    /**
     * Holds formatted strings, one per line. Null or empty means onDraw draws no text or
     * background.
     */
    private Vector messages = null;
    private GraphFunction calculationFunction = null;




    public GraphOverlayView(Context context, GraphView graphView) {
        super(context);
        setId(defaultId);
        formatter = graphView.getSettings();
        this.graphView = graphView;
        tracePoints = null;
        showOverlay = false;
    }

    /**
     * Removes all messages from the overlay.
     */
    public void clearMessages() {
        messages = null;
    }



    /**
     * Shows the local minimum of function n at x1, found on the interval (x2, x3).
     */

    public void showLocalMinimum(double x1, double x2, double x3, int n) {

        // When f(x1) is infinite or NaN, only the message changes: the existing trace points stay
        // and the x value is passed into the error template.
        GraphFunction f_n = graphView.getFunction(n);
        double last_f_x = f_n == null ? Double.NaN : f_n.evaluate(x1);
        if (Double.isInfinite(last_f_x) || Double.isNaN(last_f_x)) {
            clearMessages();
            addMessage(formatter.getPlainText(formatter.messageFunctionUndefinedFor),
                    formatter.formatNumber(x1));

            return;
        }
        // setTracePoint also drops any calculation function, so an earlier tangent or integral
        // disappears.
        setTracePoint(x1, last_f_x, f_n.getColor());
        clearMessages();
        // The empty array is not null, so this text still goes through Formatter and a '%' in it
        // would be read as format syntax.
        addMessage("Local min of " + "y" + Integer.toString(n) + " at x="
                + formatter.formatNumber(x1) + ", y=" + formatter.formatNumber(last_f_x),
                new Object[0]);
        addMessage("On Interval (" + formatter.formatNumber(x2) + ","
                + formatter.formatNumber(x3) + ")", new Object[0]);
        invalidate();

    }

    /**
     * Adds a point to be drawn by this object.
     *
     * @param x     The new point's x coordinate.
     * @param y     The new point's y coordinate.
     * @param color The new point's color.
     */

    public void addTracePoint(double x, double y, int color) {
        if (tracePoints == null)
            tracePoints = new Vector(initialTraceCapacity);

        tracePoints.addElement(new TracePoint(x, y, color));
    }

    /**
     * Shows the derivative m of function n at x and the line through that point.
     */

    public void showDerivative(double x, int n, double m) {

        GraphFunction f_n = graphView.getFunction(n);
        double last_f_x = f_n == null ? Double.NaN : f_n.evaluate(x);
        if (Double.isInfinite(last_f_x) || Double.isNaN(last_f_x)) {
            clearMessages();
            addMessage(formatter.getPlainText(formatter.messageFunctionDifferentialNotDefinedFor),
                    formatter.formatNumber(x));

            return;
        }
        // This must come before setCalculationFunction below, because setTracePoint clears the
        // calculation function and would remove the tangent line.
        setTracePoint(x, last_f_x, f_n.getColor());
        clearMessages();
        addMessage("dy/dx of y" + Integer.toString(n) + " at x=" + formatter.formatNumber(x)
                + " is " + formatter.formatNumber(m), new Object[0]);
        // The second point lies one unit to the right and m higher, so the line through both
        // points has slope m. For x=2, f(x)=4 and m=3 the points are (2,4) and (3,7).
        double[] line = LimitSolver.lineCoefficients(x, last_f_x, (x + 1), last_f_x + m);
        GraphFunction secFunction = LimitSolver.lineFunction((line[0]), (line[1]), x);
        if (secFunction != null) {
            secFunction.setColor(Color.LTGRAY);
            // If prepare throws, no line is drawn, but the slope message is still shown.
            try {
                secFunction.prepare();
            } catch (Exception e) {
                secFunction = null;
            }
        }
        setCalculationFunction(secFunction);
        invalidate();
    }

    /**
     * Adds a message to show up in the overlay.
     *
     * @param message The string to be displayed.
     * @see #addMessage
     */

    public void setMessage(String message) {
        addMessage(message, new Object[0]);
    }

    /**
     * Shows the intersection of functions n and m at x.
     */

    public void showIntersection(double x, int n, int m) {
        // The y value comes from function m. At an intersection both functions give the same
        // value.
        GraphFunction f_m = graphView.getFunction(m);
        double last_f_x = f_m == null ? Double.NaN : f_m.evaluate(x);
        if (Double.isInfinite(last_f_x) || Double.isNaN(last_f_x)) {
            clearMessages();
            // This switches the text to the top of the view until hide() is called.
            showMessageAtTop(formatter.getPlainText(formatter.messageFunctionIntersectionNotFound).toString());
            return;
        }
        setTracePoint(x, last_f_x, f_m.getColor());
        clearMessages();
        addMessage("Intersection of " + "y" + Integer.toString(n) + " and "
                + "y" + Integer.toString(m), new Object[0]);
        addMessage("x=" + formatter.formatNumber(x) + "" +
                ", y=" + formatter.formatNumber(last_f_x), new Object[0]);
        invalidate();

    }

    /**
     * Adds a message to show up in the overlay.
     *
     * @param template The format string to be displayed.
     * @param params   Objects to substitute into the string.
     * @see java.util.Formatter
     */


    public void addMessage(CharSequence template, Object... params) {
        // Created on first use. Most results add two lines, hence the capacity of 2.
        if (messages == null) {
            messages = new Vector(2);
        }
        messages.addElement(formatMessage(template, params));
    }

    /**
     * Adds a message and draws the messages at the top of the overlay.
     *
     * @param message The string to be displayed.
     * @see #addMessage
     */
    public void showMessageAtTop(String message) {
        // This stays in effect for later messages until hide() sets bottom alignment again.
        alignBottom = false;
        addMessage(message);

    }

    /**
     * Formats the template with the given arguments, or returns it as is
     * when there are none.
     */
    protected String formatMessage(CharSequence template, Object... inputArgs) {
        final String formattedString;
        // Only an explicit null skips Formatter. A varargs call with no arguments passes an empty
        // array, which is still formatted.
        if (inputArgs != null) {
            formattedString = new Formatter()
                    .format(template.toString(), inputArgs).out().toString();
        } else {
            formattedString = template.toString();
        }
        return formattedString;
    }

    /**
     * Clears the calculation function object.
     */
    public void clearCalculationFunction() {
        calculationFunction = null;
    }

    /**
     * Shows the local maximum of function n at x1, found on the interval (x2, x3).
     */

    public void showLocalMaximum(double x1, double x2, double x3, int n) {


        GraphFunction f_n = graphView.getFunction(n);
        double last_f_x = f_n == null ? Double.NaN : f_n.evaluate(x1);
        if (Double.isInfinite(last_f_x) || Double.isNaN(last_f_x)) {
            clearMessages();
            addMessage(formatter.getPlainText(formatter.messageFunctionUndefinedFor),
                    formatter.formatNumber(x1));

            return;
        }
        setTracePoint(x1, last_f_x, f_n.getColor());
        clearMessages();
        addMessage("Local max of " + "y" + Integer.toString(n) + " at x="
                + formatter.formatNumber(x1) + ", y=" + formatter.formatNumber(last_f_x),
                new Object[0]);
        addMessage("On Interval (" + formatter.formatNumber(x2) + ","
                + formatter.formatNumber(x3) + ")", new Object[0]);
        invalidate();

    }

    /**
     * Shows the limit L of function n as x is approached.
     */

    public void showLimit(double x, int n, double L) {
        GraphFunction f_n = graphView.getFunction(n);
        if (f_n == null) {
            clearMessages();
            addMessage(formatter.getPlainText(formatter.messageFunctionUndefinedFor), formatter.formatNumber(x));
            return;
        }
        double last_f_x = f_n.evaluate(x);
        // From |x| = 16 on, x ± 1e-15 rounds back to x, so the offset grows with |x|.
        double rightLimit = f_n.evaluate((1e-15 * Math.max(1, Math.abs(x)) + x));
        double leftLimit = f_n.evaluate((x - 1e-15 * Math.max(1, Math.abs(x))));
        // The limit counts as nonexistent when f(x) is not finite and either one-sided value
        // exceeds 7000 in size, or when either side is NaN. For 1/x at 0, f(0) is Infinity and
        // f(1e-15) is 1e15, so it does not exist. The value L is only displayed and never checked.
        if ((Double.isInfinite(last_f_x) && Math.abs(rightLimit) > 7000)
                || (Double.isInfinite(last_f_x) && Math.abs(leftLimit) > 7000)
                || (Double.isNaN(last_f_x) && Math.abs(rightLimit) > 7000)
                || (Double.isNaN(last_f_x) && Math.abs(leftLimit) > 7000)
                || Double.isNaN(leftLimit) || Double.isNaN(rightLimit)) {

            clearMessages();
            addMessage("Limit of f(x)" + Integer.toString(n) + " as x--> " + formatter.formatNumber(x)
                    + ", Does Not Exist.", new Object[0]);
            invalidate();

            return;
        }

        clearMessages();
        // Each setTracePoint replaces the previous one, so only the last applicable value is
        // drawn. For sin(x)/x at 0, f(0) is NaN, so the point moves to the right-hand value of
        // about 1.
        setTracePoint(x, last_f_x, f_n.getColor());
        if (Double.isNaN(last_f_x) || Double.isInfinite(last_f_x)) {
            setTracePoint(x, rightLimit, f_n.getColor());
        }
        if (Double.isNaN(rightLimit) || Double.isInfinite(rightLimit)) {
            setTracePoint(x, leftLimit, f_n.getColor());
        }
        addMessage("Limit of f(x)" + Integer.toString(n) + " as x--> " + formatter.formatNumber(x)
                + ", is " + formatter.formatNumber(L), new Object[0]);
        invalidate();
    }

    /**
     * clears all trace points from this GraphOverlayView
     */
    public void clearTracePoints() {
        // This redraws only when the list exists. A null list means there is nothing to clear.
        if (tracePoints != null) {
            tracePoints.removeAllElements();
            invalidate();
        }
    }

    /**
     * Sets the function to be drawn as a calculation trace line.
     *
     * @param f The function to be drawn. Drawn <code>bExtended = false</code>
     */

    public void setCalculationFunction(GraphFunction f) {
        // This does not redraw. Callers invalidate after setting it.
        calculationFunction = f;
    }

    /**
     * Shows the x-intercept of function n at x1, found on the interval (x2, x3).
     */

    public void showXIntercept(double x1, double x2, double x3, int n) {
        GraphFunction f_n = graphView.getFunction(n);
        if (f_n == null) {
            clearMessages();
            showMessageAtTop(formatter.getPlainText(formatter.messageFunctionZerosNotFound).toString());
            return;
        }
        double found_x = x1;
        double f_x = f_n.evaluate(found_x);
        if (Double.isInfinite(f_x) || Double.isNaN(f_x) || Double.isInfinite(found_x) || Double.isNaN(found_x)) {
            clearMessages();
            showMessageAtTop(formatter.getPlainText(formatter.messageFunctionZerosNotFound).toString());
            return;
        }
        setTracePoint(found_x, f_x, f_n.getColor());
        clearMessages();
        addMessage("X-Intercept of " + "y" + Integer.toString(n) + " at x=" +
                formatter.formatNumber(found_x), new Object[0]);
        addMessage("On Interval (" + formatter.formatNumber(x2) + ","
                + formatter.formatNumber(x3) + ")", new Object[0]);
        invalidate();
    }

    public void reset() {
        clearCalculationFunction();
    }

    /**
     * Shows the integral i of function n on the interval (a, b).
     */

    public void showIntegral(double i, double a, double b, int n) {
        if (graphView.getFunction(n) == null) {
            clearMessages();
            addMessage(formatter.getPlainText(formatter.messageFunctionUndefinedFor), formatter.formatNumber(a));
            return;
        }
        // Trace points are cleared so that only the shaded region marks the result.
        clearTracePoints();
        // The integral is drawn from a new GraphFunction built from function n and bounded to [a,
        // b].
        GraphFunction integralFunction = new GraphFunction(
                (graphView.getFunction(n)));
        integralFunction.setMode(2);
        integralFunction.setShaded(true);
        integralFunction.setBounded(true);
        integralFunction.setInterval(a, b);
        setCalculationFunction(integralFunction);
        clearMessages();
        // Only the displayed bounds are rounded to precisionDigits. The value i is shown as
        // passed.
        addMessage("\u222B y" + Integer.toString(n) + " on ("
                + formatter.formatNumber(LimitSolver.round(a, precisionDigits)) + ","
                + formatter.formatNumber(LimitSolver.round(b, precisionDigits)) + ")"
                + " = "
                + formatter.formatNumber(i), new Object[0]);
        invalidate();
    }

    /**
     * Adds an attribute to allow answer state of variables to be
     * saved / restored.
     * @return Parcelable
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The bundle holds the long handles returned by ObjectRegistry, not the objects
        // themselves. Restoring them depends on the registry still holding those objects.
        Bundle bundle = new Bundle();

        bundle.putBoolean(keyShow, showOverlay);
        bundle.putBoolean(keyAlignBottom, alignBottom);
        bundle.putLong(keyTracePoints, ObjectRegistry.getInstance().store(tracePoints));
        bundle.putLong(keyMessages, ObjectRegistry.getInstance().store(messages));
        bundle.putLong(keyCalculationFunction, ObjectRegistry.getInstance().store(calculationFunction));

        // The base View state is nested under its own key, so onRestoreInstanceState can hand it
        // back to super.
        bundle.putParcelable(keyParent, super.onSaveInstanceState());

        return bundle;
    }

    /**
     * Adds an attribute to allow answer state of variables to be
     * saved / restored.
     * @param s : Parcelable --> state bundle
     */
    @Override
    protected void onRestoreInstanceState(Parcelable s) {
        // A state that is not a Bundle is ignored entirely, including the base View state.
        if (s == null || !(s instanceof Bundle)) {
            return;
        }

        Bundle bundle = (Bundle) s;
        super.onRestoreInstanceState(bundle.getParcelable(keyParent));

        showOverlay = bundle.getBoolean(keyShow);
        alignBottom = bundle.getBoolean(keyAlignBottom);

        tracePoints = (Vector) ObjectRegistry.getInstance().retrieve(bundle.getLong(keyTracePoints));
        messages = (Vector) ObjectRegistry.getInstance().retrieve(bundle.getLong(keyMessages));
        setCalculationFunction((GraphFunction) ObjectRegistry.getInstance().retrieve(bundle.getLong(keyCalculationFunction)));
    }

    /**
     * Draws GraphOverlayView instance on this instance's canvas.
     * @param canvas Canvas to use for drawing & measuring
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // While hidden nothing is drawn, even though the points, messages and function are kept.
        if (showOverlay) {
            if (calculationFunction != null) {
                graphView.drawFunction(calculationFunction, canvas, false);
            }
            if (tracePoints != null) {
                int length = tracePoints.size();
                // A new Paint is created on each draw.
                Paint fill = new Paint();
                fill.setAlpha(255);
                fill.setAntiAlias(true);

                for (int i = 0; i < length; i++) {
                    TracePoint currentPoint =
                            (TracePoint) tracePoints.elementAt(i);
                    fill.setColor(currentPoint.getColor());
                    int[] screenCoords = graphView.toScreenCoordinates(
                            currentPoint.getX(),
                            currentPoint.getY());
                    int x = screenCoords[0];
                    int y = screenCoords[1];

                    fill.setStyle(Paint.Style.FILL);
                    // Each point is a filled dot of radius 8 inside a ring of radius 14 in the
                    // same color.
                    canvas.drawCircle(x, y, pointRadius, fill);
                    fill.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(x, y, pointRadius + 6, fill);
                }
            }
            if (messages != null && messages.size() > 0) {
                final int length = messages.size();
                Paint textPaint = new Paint(graphView.getTextPaint());
                // The text size scales with the canvas density against 160, or with the screen's
                // where the canvas reports none (0). On a 320 density canvas, 16 becomes 32 px.
                textPaint.setTextSize(textSize * (canvas.getDensity() > 0 ? canvas.getDensity() / 160f : getResources().getDisplayMetrics().density));
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(formatter.getRegularTypeface());

                int textLeft = 0;
                int startTextTop = 0;
                // Line pitch is the text size plus 6 px. A text size of 32 gives 38.
                int textSpacing = (int) (textPaint.getTextSize() + 6);

                if (alignBottom) {
                    // For bottom alignment the block ends at the view's bottom. A height of 800
                    // with two lines of pitch 38 starts at 724.
                    startTextTop = getHeight() - (textSpacing * length);
                }

                final int backgroundLeft = 0;
                final int backgroundTop = startTextTop;
                final int backgroundRight = backgroundLeft + getWidth();
                final int backgroundBottom = startTextTop
                        + (textSpacing * length);
                Paint backPaint = new Paint();
                backPaint.setColor(Color.BLACK);
                backPaint.setAlpha(220);
                backPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(backgroundLeft, backgroundTop, backgroundRight,
                        backgroundBottom, backPaint);
                textLeft += 2;
                // drawText takes a baseline, so the first line sits one text size plus 2 px below
                // the top. A top of 724 and a size of 32 give 758.
                int textBaseline = (int) (backgroundTop
                        + (textPaint.getTextSize() + 2));
                for (int i = 0; i < length; i++) {
                    String currentMessage = (String) messages.elementAt(i);
                    canvas.drawText(currentMessage, textLeft,
                            textBaseline, textPaint);
                    textBaseline += textSpacing;
                }

            }
        }
    }
    /**
     * Shows the overlay. Any changes made to the state of the overlay prior
     * to this call will be shown.
     */

    public void show() {
        showOverlay = true;
        invalidate();
    }

    /**
     * Hides the overlay and moves messages back to the bottom.
     */

    public void hide() {
        // Hiding also restores bottom alignment after showMessageAtTop.
        showOverlay = false;
        alignBottom = true;
        invalidate();
    }

    /**
     * Tells whether the overlay is currently shown.
     *
     * @return  True if overlay is showing, false if not.
     * @see #show
     * @see #hide
     */

    public boolean isShowing() {
        return showOverlay;
    }

    /**
     * Sets the TracePoint instance for this object.
     *
     * @param     x     The x coordinate of the trace point.
     * @param     y     The y coordinate of the trace point.
     * @param     color The color to use for the trace point.
     */

    public void setTracePoint(double x, double y, int color) {

        // This replaces all trace points and drops the calculation function. Callers that need a
        // line must set it after this call.
        if (tracePoints != null) {
            tracePoints.removeAllElements();
        }
        clearCalculationFunction();

        addTracePoint(x, y, color);
    }
}
