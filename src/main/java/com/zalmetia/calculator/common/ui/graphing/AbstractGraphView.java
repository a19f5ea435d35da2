/*
 * Converts between graph values and pixels using the visible limits and the view size. It draws a
 * black background, the axes and their ticks, then hands the canvas to drawContent. The setters
 * store the limits and axis flags, and onSizeChanged stores the size and calls
 * refreshZoomIfSizeDependent. The origin pixel is recomputed from both at each draw and each
 * toScreenCoordinates call. Value-to-pixel results are offsets from that origin, clamped so adding
 * them to it stays inside int range.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that maps graph values to pixels: it keeps the visible x and y limits, draws a black
 * background with the axes and their ticks, and leaves the content to subclasses.
 */
public abstract class AbstractGraphView extends View {
    /** Pixel offsets are clamped to this size so that sums of them cannot overflow an int. */
    private static final double MAX_PIXEL_OFFSET = 1e6;
    private static final int TICK_LENGTH = 4;
    /** Number of ticks aimed at along an axis whose step is automatic. */
    private static final int AUTO_TICKS = 10;

    /** View size in pixels. */
    protected int width, height;
    /** Pixel bounds of the plot: 0..width-1 and 0..height-1. */
    protected int minX, maxX, minY, maxY;
    /** Pixel of the value (0, 0). */
    protected int originX, originY;
    /** Visible limits; a step is the tick spacing (0 or less: automatic), a range is max - min. */
    protected double xMin, xMax, xStep, xRange, yMin, yMax, yStep, yRange;
    /** Whether the x-axis (y = 0) and the y-axis (x = 0) lie inside the limits. */
    protected boolean hasXAxis, hasYAxis;

    private final Paint axisPaint;
    private final Paint textPaint;

    public AbstractGraphView(Context context) {
        super(context);
        axisPaint = new Paint();
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeWidth(1);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // 16 density-independent pixels turned into pixels: 32 px at density 2.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        // Starts with a window of -10 to 10 on both axes and ticks every 1, so the ranges are
        // nonzero and the axis flags are set before the first draw.
        setSampleLimits(-10, 10, 1, -10, 10, 1);
    }

    /**
     * Draws the graph's own content over the background and axes.
     */
    protected abstract void drawContent(Canvas canvas);

    /**
     * Hook run after the view size changes, for windows that depend on it.
     */
    protected void refreshZoomIfSizeDependent() {
    }

    public void setSampleHorizontalLimits(double min, double max, double step) {
        xMin = min;
        xMax = max;
        xStep = step;
        xRange = max - min;
        // An axis lying exactly on a limit, as with 0 to 10, is not drawn.
        hasYAxis = min < 0 && max > 0;
    }

    public void setSampleVerticalLimits(double min, double max, double step) {
        yMin = min;
        yMax = max;
        yStep = step;
        yRange = max - min;
        hasXAxis = min < 0 && max > 0;
    }

    public void setSampleLimits(double xMin, double xMax, double xStep,
                                double yMin, double yMax, double yStep) {
        setSampleHorizontalLimits(xMin, xMax, xStep);
        setSampleVerticalLimits(yMin, yMax, yStep);
    }

    /**
     * @return the pixel offset of the x value v from the origin.
     */
    public int xValueToPixel(double v) {
        // Scales by pixels per unit: with width 480 and range 20, v = 5 gives 120. Infinities
        // clamp to ±1e6 and NaN gives 0.
        return clamp(v * width / xRange);
    }

    /**
     * @return the pixel offset of the y value v from the origin, upward.
     */
    public int yValueToPixel(double v) {
        // Positive is upward, so callers subtract the result from originY.
        return clamp(v * height / yRange);
    }

    private static int clamp(double p) {
        if (Double.isNaN(p)) return 0;
        return (int) Math.max(-MAX_PIXEL_OFFSET, Math.min(MAX_PIXEL_OFFSET, p));
    }

    public double screenXToValue(int px) {
        // Pixel 0 gives xMin and pixel width gives xMax.
        return xMin + px * xRange / width;
    }

    public double screenYToValue(int py) {
        // Screen y grows downward, so pixel 0 gives yMax.
        return yMax - py * yRange / height;
    }

    /**
     * @return {x, y} pixel of the graph point (x, y).
     */
    public int[] toScreenCoordinates(double x, double y) {
        // Recomputed here because the limits or the size may have changed since the last draw.
        updateOrigin();
        return new int[] { originX + xValueToPixel(x), originY - yValueToPixel(y) };
    }

    public double getXMin() {
        return xMin;
    }

    public double getXMax() {
        return xMax;
    }

    /**
     * @return the white paint for text drawn over the graph.
     */
    public Paint getTextPaint() {
        return textPaint;
    }

    public void markPoint(double x, double y) {
    }

    public void setMarksVisible(boolean visible) {
    }

    public void setStyle(int style) {
    }

    public void setWidth(int width) {
    }

    public void setDrawMode(int mode) {
    }

    private void updateOrigin() {
        // With xMin -10, range 20 and width 480, originX is 240; with yMax 10, range 20 and height
        // 800, originY is 400. The origin can lie outside the view.
        originX = (int) Math.round(-xMin * width / xRange);
        originY = (int) Math.round(yMax * height / yRange);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        minX = 0;
        maxX = w - 1;
        minY = 0;
        maxY = h - 1;
        // Runs after the new size is stored, so the hook sees it.
        refreshZoomIfSizeDependent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateOrigin();
        canvas.drawColor(Color.BLACK);
        if (hasXAxis) {
            canvas.drawLine(minX, originY, maxX, originY, axisPaint);
            double step = tickStep(xStep, xRange);
            // Starts at the first multiple of step not below xMin: xMin -9.5 with step 2 starts at
            // -8.
            for (double v = Math.ceil(xMin / step) * step; v <= xMax; v += step) {
                int px = originX + xValueToPixel(v);
                canvas.drawLine(px, originY - TICK_LENGTH, px, originY + TICK_LENGTH, axisPaint);
            }
        }
        if (hasYAxis) {
            canvas.drawLine(originX, minY, originX, maxY, axisPaint);
            double step = tickStep(yStep, yRange);
            for (double v = Math.ceil(yMin / step) * step; v <= yMax; v += step) {
                int py = originY - yValueToPixel(v);
                canvas.drawLine(originX - TICK_LENGTH, py, originX + TICK_LENGTH, py, axisPaint);
            }
        }
        drawContent(canvas);
    }

    /**
     * @return the given step when it is positive and gives at most 100 ticks; otherwise a 1, 2 or
     *         5 times a power of ten giving about AUTO_TICKS ticks over the range.
     */
    private static double tickStep(double step, double range) {
        // The 100-tick cap keeps a tiny given step from drawing thousands of ticks.
        if (step > 0 && range / step <= 100) return step;
        double raw = Math.abs(range) / AUTO_TICKS;
        // A zero, NaN or infinite range gets a step of Double.MAX_VALUE, so the tick loops end
        // after very few steps.
        if (!(raw > 0) || Double.isInfinite(raw)) return Double.MAX_VALUE;
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double m = raw / p;
        // Rounds the mantissa to 1, 2, 5 or 10: range 37 gives raw 3.7, p 1 and m 3.7, so the step
        // is 5.
        return (m < 1.5 ? 1 : m < 3.5 ? 2 : m < 7.5 ? 5 : 10) * p;
    }
}
