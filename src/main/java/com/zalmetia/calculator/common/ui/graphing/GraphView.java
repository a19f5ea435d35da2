package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.Vector;

import unnamed.AppDefaults;
import unnamed.EvaluationException;
import unnamed.ExpressionException;
import unnamed.GraphFunction;
import unnamed.LimitSolver;
import unnamed.ObjectRegistry;
import unnamed.ParametricFunction;
import unnamed.ZoomData;
import unnamed.ZoomState;

/**
 * Draws ordinary, parametric and polar functions plus optional data markers, and keeps a stack of
 * earlier view limits so zoom-ins can be undone.
 */
public class GraphView extends AbstractGraphView {
    /* Constants */
    private static final float LABEL_TEXT_SIZE  = 16;
    /**
     * Android saves and restores a view's instance state only when the view has an id, so this
     * fixed id is what lets onSaveInstanceState and onRestoreInstanceState run.
     */
    private static final int   GRAPH_VIEW_ID     = 1;
    private static final int   INITIAL_CAPACITY = 10;
    /**
     * Side length in pixels of the square drawn for each data point, centered on the point.
     */
    private static final int   MARKER_SIZE      = 8;
    private static final int   DEFAULT_ZOOM_MODE = 1;
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; both must use the same
     * key for each member.
     */
    private static final String
            KEY_SHOW_FUNCTION_LABELS = "mShowFunctionLabels",
            KEY_FUNCTIONS            = "mFunctions",
            KEY_PARAMETRIC_FUNCTIONS = "mParametricFunctions",
            KEY_POLAR_FUNCTIONS      = "mPolarFunctions",
            KEY_X_DATA               = "mXDataList",
            KEY_Y_DATA               = "mYDataList",
            KEY_DATA_PAINT           = "mDataPaint",
            KEY_ZOOM_DATA            = "mZoomData",
            KEY_ZOOM_STACK           = "zoomStack",
            KEY_PARENT               = "parent";


    /* Variables */
    private Vector
            functions,
            parametricFunctions,
            polarFunctions;
    private AppDefaults    settings;
    private GestureDetector        gestureDetector;
    private ScaleGestureDetector   scaleGestureDetector;
    private boolean                showFunctionLabels = true;
    /**
     * Holds ZoomState entries pushed only on zoom-ins (scale factor below 1.0); undoZoom pops
     * them. A null stack disables both pushing and popping.
     */
    protected Vector zoomStack         = new Vector(3);
    private double[]               xData,
            yData;
    /**
     * Baseline of the next function label in pixels. drawContent resets it to 1, and each label
     * moves it down.
     */
    private int labelY;
    private Paint linePaint;
    private Paint  markerPaint;
    private ZoomData zoomData;


    public GraphView( Context context, AppDefaults settings ) {
        this(context, new ZoomData(), settings);
    }


    public GraphView( Context context, ZoomData zoomData, AppDefaults settings ) {
        super(context);
        setId(GRAPH_VIEW_ID);
        this.settings = settings;
        // With both arrays null, hasData is false until setData accepts a pair.
        xData         = yData = null;
        labelY        = 1;
        linePaint     = new Paint();
        linePaint.setAlpha(255);
        linePaint.setStrokeWidth(2);
        markerPaint   = new Paint();
        markerPaint.setColor(0xBBBBBB);
        // setZoomData ignores null, and otherwise applies the zoom mode at once through
        // refreshZoom, so the paints must already exist here.
        setZoomData(zoomData);
    }


    /**
     * Draws a segment on a graph function between two points
     * @param prevX the x-coordinate of the previous point
     * @param prevY the y-coordinate of the previous point
     * @param nextX the x-coordinate of the next point
     * @param nextY the y-coordinate of the next point
     * @param canvas the canvas upon which to paint
     */
    private void drawFunctionSegment( double prevX, double prevY, double nextX, double nextY, GraphFunction graphFunction, Canvas canvas ) {
        /* We must have a valid x- and y-coordinate to draw */
        if (Double.isInfinite(nextX) || Double.isNaN (nextX)
                || Double.isInfinite(nextY) || Double.isNaN(nextY))
            return;

        /* Ensure that HUGE segments aren't drawn to the cavnas */
        if (Double.isInfinite(prevX) || Double.isNaN(prevX)) prevX = nextX;
        // An invalid previous point is replaced by the next point. The segment then has zero
        // length instead of running from an unbounded pixel value.
        if (Double.isInfinite(prevY) || Double.isNaN(prevY)) prevY = nextY;

        // Screen y grows downward, so y offsets are subtracted from originY while x offsets are
        // added to originX.
        int originX = this.originX;
        float x1 =         originX                + xValueToPixel(prevX);
        float y1 =         originY - yValueToPixel(prevY);
        float x2 =         originX                + xValueToPixel(nextX);
        float y2 =         originY - yValueToPixel(nextY);

         /* Don't bother drawing if we are outside of the horizontal limits */
        if ((x1 < minX || x1 > maxX) && (x2 < minX || x2 > maxX))
            return;
        
        // If y1 is outside the plot, a line is drawn only when y2 is inside, with y1 clamped to
        // the nearest edge. A y1 equal to (float) Integer.MAX_VALUE is never drawn from. If both
        // ends are outside, nothing is drawn.
        if (!(y1 >= minY && y1 <= maxY)) {
            /* Correct y1 if it is out of bounds and y2 is in bounds */
            if ((y1 > maxY || y1 < minY) && y2 >= minY && y2 <= maxY && y1 != (float) Integer.MAX_VALUE) {
                if (y1 < minY) y1 = minY;
                if (y1 > maxY) y1 = maxY;
                canvas.drawLine(x1, y1, x2, y2, linePaint);
            }
        } /* Correct y2 to eliminate "skip" arcs */
        else {
            // y1 is inside here, so a curve leaving the view ends on the border instead of running
            // past it.
            if (y2 < minY) y2 = minY;
            if (y2 > maxY) y2 = maxY;
            canvas.drawLine(x1, y1, x2, y2, linePaint);
        }


        /* Determine if we need to draw function guides */
        if (graphFunction.isGuideShown() && (!graphFunction.hasGuideBounds() || graphFunction.isWithinGuideBounds(nextX))) {
            /* Bound y2 to the extremes */
            if ( y2 < minY ) y2 = minY;
            // y2 is clamped again because the guide is drawn even when the segment above was
            // skipped.
            if ( y2 > maxY ) y2 = maxY;
            // A copy is used so the reduced alpha does not change linePaint for later segments.
            Paint p = new Paint(linePaint);
            p.setAlpha(70);
            // Direction 0 runs the guide to the top edge (minY) and 1 to the bottom edge (maxY).
            // Any other value runs it to the x-axis row, originY.
            int fadeY = originY;

            /* Draw function guides */
            if (graphFunction.getGuideDirection() == 0) fadeY = minY;
            else if (graphFunction.getGuideDirection() == 1) fadeY = maxY;
            canvas.drawLine(x2, y2, x2, fadeY, p);
        }
    }

    /**
     * Draws a segment on a parametric function between two points
     * @param canvas the canvas upon which to paint
     * @param parametricFunction the parametric function being drawn
     * @param prevX the x-coordinate of the previous point
     * @param prevY the y-coordinate of the previous point
     * @param nextX the x-coordinate of the next point
     * @param nextY the y-coordinate of the next point
     */
    private void drawParametricSegment( double prevX, double prevY, double nextX, double nextY, ParametricFunction parametricFunction, Canvas canvas ) {
        /* We must have a valid x- and y-element to draw */
        if (Double.isInfinite(nextX) || Double.isNaN (nextX)
                || Double.isInfinite(nextY) || Double.isNaN(nextY))
            return;

        /* Ensure that HUGE segments aren't drawn to the cavnas */
        if (Double.isInfinite(prevX) || Double.isNaN(prevX)) prevX = nextX;
        // Same invalid-point handling as drawFunctionSegment; parametric segments draw no guides.
        if (Double.isInfinite(prevY) || Double.isNaN(prevY)) prevY = nextY;

        int originX = this.originX;
        float x1 =         originX                + xValueToPixel(prevX);
        float y1 =         originY - yValueToPixel(prevY);
        float x2 =         originX                + xValueToPixel(nextX);
        float y2 =         originY - yValueToPixel(nextY);

         /* Don't bother drawing if we are outside of the horizontal limits */
        if ((x1 < minX || x1 > maxX) && (x2 < minX || x2 > maxX))
            return;
        
        // Same clamping rules as drawFunctionSegment: a line is drawn only if at least one end is
        // inside the vertical bounds.
        if (!(y1 >= minY && y1 <= maxY)) {
            /* Correct y1 if it is out of bounds and y2 is in bounds */
            if ((y1 > maxY || y1 < minY) && y2 >= minY && y2 <= maxY && y1 != (float) Integer.MAX_VALUE) {
                if (y1 < minY) y1 = minY;
                if (y1 > maxY) y1 = maxY;
                canvas.drawLine(x1, y1, x2, y2, linePaint);
            }
        } /* Correct y2 to eliminate "skip" arcs */
        else {
            if (y2 < minY) y2 = minY;
            if (y2 > maxY) y2 = maxY;
            canvas.drawLine(x1, y1, x2, y2, linePaint);
        }
    }

    /**
     *  Draw an individual data point on a graph.
     *  @param x The x-value
     *  @param y The y-value
     */
    private void drawPoint( double x, double y, Canvas canvas ) {
        /* Obtain the screen coordinates */
        int[] coords = toScreenCoordinates(x, y);
        // Only points whose center lies inside the plot get a marker. For example, with
        // MARKER_SIZE 8 the square spans 4 pixels on each side of the center.
        if ( coords[0] >= minX && coords[0] <= maxX
                && coords[1] >= minY && coords[1] <= maxY ) {
            canvas.drawRect(coords[0] - MARKER_SIZE / 2,
                    coords[1] - MARKER_SIZE / 2,
                    coords[0] + MARKER_SIZE / 2,
                    coords[1] + MARKER_SIZE / 2,
                    markerPaint);
        }
    }

    /**
     * Draw the function label on the top left corner of the canvas
     */
    private void drawLabel( String label, Canvas canvas ) {
        // Null or blank labels are skipped and take up no vertical space.
        if (label == null || label.trim().length() == 0) return;
        Rect bounds = new Rect();
        Paint p = new Paint(linePaint);
        p.setTextAlign(Paint.Align.LEFT);
        // The size scales with the canvas density against 160, or with the screen's where the
        // canvas reports none (0). A density of 320 gives 16*2*1.5 = 48, and 240 gives 36.
        p.setTextSize(LABEL_TEXT_SIZE * (canvas.getDensity() > 0 ? canvas.getDensity()/160f : getResources().getDisplayMetrics().density) * 1.5f);
        p.getTextBounds(label, 0, label.length(), bounds);
        p.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        p.setAntiAlias(true);
        // Labels stack downward: the baseline moves by the text height, then by one more pixel as
        // a gap.
        labelY      += bounds.height();
        canvas.drawText (label, minX , labelY, p);
        labelY++;
    }

    /**
     * Draw all of the data points.
     */
    private void drawData( Canvas canvas ) {
        // hasData guarantees equal lengths, so every index of xData is valid in yData.
        if ( !hasData() ) return;

        for ( int i = 0; i < xData.length; i++ )
            drawPoint( xData[i], yData[i], canvas );
    }


    /**
     * Mode 0 uses the limits as given. Mode 1 fits the data with a 15% margin. Mode 2 stretches
     * one axis by the aspect ratio. Modes 3 and 4 behave like mode 0. Any other mode leaves the
     * limits unchanged.
     */
    private void refreshZoom() {
        switch (zoomData.getMode()) {
            /* Parameters can be specified explicitly */
            case 0:
                setSampleHorizontalLimits(zoomData.getXMin(), zoomData.getXMax(), zoomData.getXScale());
                setSampleVerticalLimits(zoomData.getYMin(), zoomData.getYMax(), zoomData.getYScale());
                break;

            /* Parameters must be inferred from some set of data */
            case 1:
                /* Fit the graph to some set of data */
                if (hasData()) {
                    // These locals shadow the pixel bound fields and hold graph values. Example: x
                    // data from 0 to 10 gives a delta of 1.5 and limits of -1.5 to 11.5. Data with
                    // a single distinct value gives a delta of 0.
                    double
                            minX = LimitSolver.min(xData),
                            maxX = LimitSolver.max(xData),
                            minY = LimitSolver.min(yData),
                            maxY = LimitSolver.max(yData),
                            xDelta = Math.abs(maxX - minX) * 0.15,
                            yDelta = Math.abs(maxY - minY) * 0.15;
                    setSampleHorizontalLimits(minX - xDelta, maxX + xDelta, 0);
                    setSampleVerticalLimits(minY - yDelta, maxY + yDelta, 0);
                } /* The user did not specify a data set */
                else {
                    setSampleHorizontalLimits(zoomData.getXMin(), zoomData.getXMax(), zoomData.getXScale());
                    setSampleVerticalLimits(zoomData.getYMin(), zoomData.getYMax(), zoomData.getYScale());
                }
                break;

            case 2:
                /* Adjust vertical limits */
                if (height > width) {
                    // Cast before dividing to avoid integer division. Example: height 800 and
                    // width 400 give a ratio of 2, so y limits of -10 to 10 become -20 to 20. A
                    // square view takes the branch below with a ratio of 1. Before layout (height
                    // 0) no limits are set; onSizeChanged runs this again.
                    double ratio = (double) height / (double) width;
                    setSampleHorizontalLimits(zoomData.getXMin(), zoomData.getXMax(), zoomData.getXScale());
                    setSampleVerticalLimits(zoomData.getYMin() * ratio, zoomData.getYMax() * ratio, zoomData.getYScale());
                } /* Adjust horizontal limits */
                else if (height > 0) {
                    double ratio = (double) width / (double) height;
                    setSampleHorizontalLimits(zoomData.getXMin() * ratio, zoomData.getXMax() * ratio, zoomData.getXScale());
                    setSampleVerticalLimits(zoomData.getYMin(), zoomData.getYMax(), zoomData.getYScale());
                }
                break;

            case 3:
                setSampleHorizontalLimits(zoomData.getXMin(), zoomData.getXMax(), zoomData.getXScale());
                setSampleVerticalLimits(zoomData.getYMin(), zoomData.getYMax(), zoomData.getYScale());
                break;

            case 4:
                setSampleHorizontalLimits(zoomData.getXMin(), zoomData.getXMax(), zoomData.getXScale());
                setSampleVerticalLimits(zoomData.getYMin(), zoomData.getYMax(), zoomData.getYScale());
                break;

            default: break;
        }
    }


    /// <summary>
    /// Returns the GraphFunction corresponding to the specified id, or null
    /// if one does not exist.
    /// </summary>
    public GraphFunction getFunction( int id ) {
        // The first function with a matching id wins; later duplicates are never returned.
        GraphFunction graphFunction = null;
        if ( functions == null ) return null;
        for ( int i = 0, s = functions.size(); i < s && graphFunction == null; i++ ) {
            GraphFunction temp = (GraphFunction) functions.elementAt(i);
            if ( temp.getId() ==  id )
                graphFunction = temp;
        }
        return graphFunction;
    }

    public AppDefaults getSettings() {
        return settings;
    }

    /**
     * Hook for subclasses; nothing happens here.
     */
    protected void onZoomChanged( double factor ) {
        /* EMPTY */
    }

    /// <summary>
    /// Zoom about a pixel point.
    /// </summary>
    /// <param name="x">The x-coordinate</param>
    /// <param name="y">The y-coordinate</param>
    public void zoomAt( int x, int y ) {
        // A factor of 0.5 halves both visible ranges, so this is always a zoom-in and always
        // pushes a ZoomState.
        zoomAtScale(x, y, 0.5);
    }

    /**
     * Zoom by a scale factor.
     * @param x The x-coordinate on which to center the zoom
     * @param y The y-coordinate on which to center the zoom
     * @param scaleFactor The scale-factor by which to zoom.  Values below 1.0
     *                    represent a zoom-in; while values above, represent a
     *                    zoom-out.
     */
    protected void zoomAtScale( int x, int y, double scaleFactor ) {
        /* Update the zoom stack */
        if (scaleFactor < 1.0 && zoomStack != null)
            zoomStack.addElement(new ZoomState(xMin, xMax, xStep,
                                               yMin, yMax, yStep));

        /* Obtain the corresponding point in the function */
        double
                xVal      = screenXToValue(x),
                yVal      = screenYToValue(y),
                xDelta = xRange * scaleFactor / 2,
                yDelta = yRange * scaleFactor / 2;

        /* Modify the sample limits */
        setSampleHorizontalLimits(xVal - xDelta, xVal + xDelta, 0);
        // The new ranges are centered on the touched value. Example: xRange 20 with factor 0.5
        // gives xDelta 5 and a visible width of 10.
        setSampleVerticalLimits(yVal - yDelta, yVal + yDelta, 0);

        /* Repaint the graph */
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Reset on every pass so labels start again at the top. Labels appear in drawing order:
        // functions, then parametric, then polar.
        labelY = 1;


        /* Draw functions */
        int i, size = functions == null ? 0 : functions.size();
        // A null list counts as empty. Data markers are drawn last, so they appear over the
        // curves.
        for (i = 0; i < size; i++ )
        	drawFunction((GraphFunction) functions.elementAt(i), canvas, showFunctionLabels);
        
        /* Draw parametric functions */
        size = parametricFunctions == null ? 0 : parametricFunctions.size();
        for ( i = 0; i < size; i++ ) drawParametricFunction(
                (ParametricFunction) parametricFunctions.elementAt(i),
                canvas, showFunctionLabels);

        /* Draw polar functions */
        size = polarFunctions == null ? 0 : polarFunctions.size();
        for (i = 0; i < size; i++ )
        	drawPolarFunction((GraphFunction) 
                    polarFunctions.elementAt(i), canvas, showFunctionLabels);
        
        /* Draw user data */
        drawData( canvas );
    }


    /**
     * Add an additional function to this view
     *
     * @param f - the function to add
     */
    public void addFunction( GraphFunction f ) {
        // Created on the first add, so getFunctions and getFunctionIds return null until then.
        if ( functions == null )
            functions = new Vector( INITIAL_CAPACITY );

        functions.addElement(f);
    }

    public void drawFunction( GraphFunction g, Canvas canvas,
                                 boolean drawLabel ) {
        /* Setup the appearance of the line for this function */
        linePaint.setColor(g.getColor());

        /* For a non-vertical line */
        if ( !g.isVertical() ) {
            // NaN starts each curve, so the first column only opens a run and draws no line.
            double
                    prevValue  = Float.NaN,
                    prevMapped = Float.NaN;

            /// If we think this is the floor function, then we must baby it
            // along to prevent an ugly flow
            boolean floor = g.getExpression().contains("floor");

            /* Plot the points in the graph */
            for (int i = minX; i <= maxX; i++) {
                // One sample per pixel column, from minX to maxX inclusive.
                double coord  = screenXToValue(i);
                double mapped = g.evaluate(coord);

                /// For the floor function, do not connect points across a
                // jump in value.
                if (floor) {
                    // When the expression contains "floor", any change in value between adjacent
                    // columns breaks the line, so the steps are drawn without vertical joins.
                    if (mapped != prevMapped) {
                        prevMapped = Float.NaN;
                        prevValue  = Float.NaN;
                    }
                }

                /* Attempt to draw the function segment */
                drawFunctionSegment( prevValue,
                                     prevMapped,
                                     coord,
                                     mapped,
                                     g,
                                     canvas);

                /* Save the previous coordinates */
                prevValue     = coord;
                prevMapped = mapped;
            }
            
            /* Draw the function inverse if turned on */
            if ( g.isInverseShown() ) {
                // This is the same object as linePaint; the color is restored afterwards so the
                // label, which copies linePaint, keeps the function's color.
                Paint invPaint = linePaint;
                int oldColor = invPaint.getColor();
                invPaint.setColor( Color.LTGRAY );
                prevValue = prevMapped = Float.NaN;

                // yStep is the value span between the top and bottom rows divided by height. A
                // span of 20 over 400 pixels gives 0.05, about one sample per row.
                double
                    eMin = screenYToValue(minY),
                    eMax = screenYToValue(maxY),
                    yStep = (eMin - eMax) / height;
                for (double y = eMax; y <= eMin; y += yStep )
                {
                    // Evaluating at y and plotting (g(y), y) draws the reflection across the line
                    // y = x.
                    double x = g.evaluate(y);

                    /// For the floor function, do not connect points across a
                    // jump in value.
                    if (floor) {
                        if (x != prevMapped) {
                            prevValue = Float.NaN;
                            prevMapped = Float.NaN;
                        }
                    }

                    /* The inverse is plotted with x and y swapped */
                    drawFunctionSegment(  prevMapped,
                                         prevValue,
                                         x,
                                         y,
                                         g,
                                         canvas);
                    prevValue  = y;
                    prevMapped = x;
                }

                invPaint.setColor( oldColor );
            }

            // Draws the limit of the expression at each column in light gray, restoring the color
            // afterwards for the same reason as the inverse.
            if (g.isLimitShown()) {
                Paint p = linePaint;
                int oldColor = p.getColor();
                p.setColor(Color.LTGRAY);

                /* Plot the points in the graph */
                double
                        prevX = Float.NaN,
                        prevY = Float.NaN;
                for (int i = minX; i <= maxX; i++) {
                    double
                            x, y;
                    // When no limit exists, both coordinates become NaN, so the next column starts
                    // a new run instead of joining across the gap.
                    try {
                        x = screenXToValue(i);
                        y = LimitSolver.computeLimit(g.getCompiledExpression(), x);
                        drawFunctionSegment( prevX,
                                 prevY,
                                 x,
                                 y,
                                 g,
                                 canvas);
                    } catch (EvaluationException e) {
                        /* No limit, the y value is infinity or nan */
                        x = Float.NaN;
                        y = Float.NaN;
                    }
                    prevX  = x;
                    prevY = y;
                }
                p.setColor(oldColor);
            }
        }
        /* For a vertical line */
        else {
            /* Execute the screen-value translation transformation */
            int x = originX + xValueToPixel( g.getConstantX() );
            // A vertical line is not sampled; it spans the full plot height at the constant x.
            canvas.drawLine(x, minY, x, maxY, linePaint);
        }

        /* Draw the label on each line */
        if (drawLabel) drawLabel(g.toString(), canvas);
    }

    /**
     * Add an additional parametric function to this view
     * @param f the parametric function to add
     */
    public void addParametricFunction( ParametricFunction f ) {
        // Created on the first add, like the function list.
        if ( parametricFunctions == null )
            parametricFunctions = new Vector( INITIAL_CAPACITY );
        parametricFunctions.addElement(f);
    }

    /**
     * Draw a parametric function
     * @param f the function to draw
     */
    public void drawParametricFunction ( ParametricFunction f,
                                            Canvas canvas,
                                            boolean drawLabel  ) {
        GraphFunction
                iFunct = f.getXFunction(),
                jFunct = f.getYFunction();
        double
                // Compute the parameters
                tStart = zoomData.getTMin(),
                tEnd   = zoomData.getTMax(),
                tStep  = zoomData.getTStep();
        // Caps a pass at 1000 steps. Example: t from 0 to 100 with step 0.01 would take 10000
        // steps, so the step becomes 0.1. A zero step with a nonzero range also lands here,
        // because the quotient is infinite.
        if ( (tEnd - tStart) / tStep > 1000d )
            tStep = (tEnd - tStart) / 1000d;

        /* Setup the appearance of the line for this function */
        linePaint.setColor(iFunct.getColor());

        double
                prevX = Double.NaN,
                prevY = Double.NaN;

        /* Draw the parametric function */
        for ( double t = tStart; t <= tEnd; t += tStep ) {
            double
                    x = iFunct.evaluate(t),
                    y = jFunct.evaluate(t);
            drawParametricSegment(prevX, prevY, x, y, f, canvas);
            prevX = x;
            prevY = y;
        }

        /* Draw the label on each line */
        if ( drawLabel ) {
            int id = f.getId();
            // Produces labels of the form "X3 = <x expr> , Y3 = <y expr>".
            String label = "X" + id + " = " + f.getXFunction().getExpression()
                         + " , Y" + id + " = " + f.getYFunction().getExpression();
            drawLabel(label, canvas);
        }
    }

    /**
     * Places a series of x- and y-data points into the graph for marking
     * @param x
     * @param y
     * @param color
     */
    public void setData( double[] x, double[] y, int color ) {
        // Null or unequal-length arrays are ignored, keeping the previous data and color. Accepted
        // arrays are stored by reference. Nothing is repainted and zoom mode 1 is not refitted
        // here.
        if (x != null && y != null && x.length == y.length) {
            xData = x;
            yData = y;
            markerPaint.setColor(color);
        }
    }
    
    /// <summary>
    /// Returns the ParametricFunction corresponding to the specified id, or null
    /// if one does not exist.
    /// </summary>
    public ParametricFunction getParametricFunction( int id ) {
        // The first match wins, as in getFunction.
        ParametricFunction graphFunction = null;
        if ( parametricFunctions == null ) return null;
        for ( int i = 0, s = parametricFunctions.size(); i < s &&
                graphFunction == null; i++ ) {
            ParametricFunction temp =
                    (ParametricFunction) parametricFunctions.elementAt(i);
            if ( temp.getId() ==  id  )
                graphFunction = temp;
        }
        return graphFunction;    
    }

    
    
    // ---------------------------------------------------------------
    // ----------------------- Manipulation--------------------------------
    // ---------------------------------------------------------------

    /**
     * Pans the graph view by a specific number of pixels
     * @param dx the number of pixels to shift the display in the x-direction
     * @param dy the number of pixels to shift the display in the y-direction
     */
    public void panBy( int dx, int dy ) {
        /* Perform smart translation on the x- and y-coordinates */
        /* Left and right pans */
        double originXVal = dx * xRange / getWidth();
        // Pixel offsets are converted to graph units. Example: width 400, xRange 20 and dx 40
        // shift both limits by 2.0, so the range itself is unchanged.
        xMin +=  originXVal;
        xMax +=  originXVal;
        xRange = xMax - xMin;
        
        /* Up and down pans */
        double originYVal = dy * yRange / getHeight();
        yMin += originYVal;
        yMax += originYVal;
        yRange = yMax - yMin;
        
        /* Adjust the graph orientation */
        hasYAxis = xMin < 0 && xMax > 0;
        // Like hasYAxis above, this is true only when 0 lies strictly between the limits; a limit
        // exactly at 0 hides the axis.
        hasXAxis = yMin < 0 && yMax > 0;
        
        /* Repaint the graph */
        invalidate();
    }


    // ---------------------------------------------------------------
    // ----------------------- Polar Support -------------------------
    // ---------------------------------------------------------------

    /**
     * Add an additional function to this view
     * @param polarFunction the function to add
     */
    public void addPolarFunction( GraphFunction polarFunction ) {
        // Created on the first add, like the function list.
        if ( polarFunctions == null )
            polarFunctions = new Vector( INITIAL_CAPACITY );
        polarFunctions.addElement(polarFunction);
    }

    /**
     * Draw a function in the polar domain
     * @param graphFunction the function to draw
     */
    public void drawPolarFunction( GraphFunction graphFunction, 
                                      Canvas canvas,
                                      boolean drawLabel ) {
        /* Setup the appearance of the function */
        String
            iEquation   = "(" + graphFunction.getExpression() + ")*cos(x)",
            jEquation   = "(" + graphFunction.getExpression() + ")*sin(x)";
        // The polar form r(x) becomes the parametric pair (r cos x, r sin x), with x as the
        // parameter and the T limits from zoomData. Parentheses keep r whole, so 1+x becomes
        // (1+x)*cos(x). The rewritten expressions are set on new objects, not on graphFunction.
        GraphFunction
                iFunctionEvaluator = new GraphFunction(graphFunction),
                jFunctionEvaluator = new GraphFunction(graphFunction);
        iFunctionEvaluator.setExpression(iEquation);
        jFunctionEvaluator.setExpression(jEquation);

        /* Delegate to the parametric drawing method */
        try {
            iFunctionEvaluator.compile();
            jFunctionEvaluator.compile();
            ParametricFunction parametricFunction =
                new ParametricFunction( iFunctionEvaluator,
                                        jFunctionEvaluator );
            // The parametric label is suppressed; the polar label "r<id> = <expr>" is drawn
            // instead.
            drawParametricFunction(parametricFunction, canvas, false);
            if (drawLabel) {
                String label = "r" + graphFunction.getId() + " = "
                             + graphFunction.getExpression();
                drawLabel(label, canvas);
            }
        }
        catch (ExpressionException ex) {
            // If either rewritten expression fails to compile, neither the curve nor its label is
            // drawn.
            return;
        }
    }
    
        
    /// <summary>
    /// Returns whether function labels are drawn on the graph.
    /// </summary>
    public boolean isShowFunctionLabels() {
        return showFunctionLabels;
    }

    /**
     * Returns the GraphFunction corresponding to the specified id, or null
     * if one does not exist.
     * @param id the id to lookup
     * @return the corresponding PolarFunction element, if any
     */
    public GraphFunction getPolarFunction( int id ) {
        GraphFunction graphFunction = null;
        if ( polarFunctions == null ) return null;
        for ( int i = 0, s = polarFunctions.size(); i < s &&
                graphFunction == null; i++ ) {
            GraphFunction temp =
                    (GraphFunction) polarFunctions.elementAt(i);
            if ( temp.getId() ==  id  )
                graphFunction = temp;
        }
        return graphFunction;
    }

    /// <summary>
    /// Returns an array of function ids that are currently drawn on the graph.
    /// </summary>
    public int[] getFunctionIds() {
        // Returns null, not an empty array, when no function has been added.
        if( functions == null ) return null;
        int total = functions.size();
        int[] funcIds = new int[total];
        for ( int i = 0; i < total; i++ ) {
            funcIds[i] = ((GraphFunction)functions.elementAt(i)).getId();
        }
        return funcIds;
    }

    
    /// <summary>
    /// Returns an array of parametric function ids that are currently drawn on the graph.
    /// </summary>
    public int[] getParametricFunctionIds() {
        if ( parametricFunctions == null ) return null;
        int total = parametricFunctions.size();
        int[] funcIds = new int[total];
        for ( int i = 0; i < total; i++ )
            funcIds[i] = ((ParametricFunction)parametricFunctions.elementAt(i)).getId();
        return funcIds;
    }
    
    /** 
     * Override dispatch touch event to process gestures.     
     * @param motionEvent the current event encountered
     */
    @Override
    public boolean dispatchTouchEvent( MotionEvent motionEvent ) {
        // Both detectors see each event before the normal dispatch. Returning true unconditionally
        // keeps this view receiving the rest of every gesture.
        if (scaleGestureDetector != null)
            scaleGestureDetector.onTouchEvent(motionEvent);
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(motionEvent);
        super.dispatchTouchEvent(motionEvent); 
        return true;
    }

    /// <summary>
    /// Returns an array of polar function ids that are currently drawn on the graph.
    /// </summary>
    public int[] getPolarFunctionIds() {
        if ( polarFunctions == null ) return null;
        int total = polarFunctions.size();
        int[] funcIds = new int[total];
        for ( int i = 0; i < total; i++ )
            funcIds[i] = ((GraphFunction)polarFunctions.elementAt(i)).getId();
        return funcIds;
    }

    /**
     * Returns the currently drawn functions Vector
     * @return the currently drawn functions
     */
    public Vector getFunctions() {
        // Returns the live Vector, so changes to it show up on the next draw.
        return functions;
    }

    /**
     * Returns the currently drawn parametric functions Vector
     * @return the currently drawn functions
     */
    public Vector getParametricFunctions() {
        return parametricFunctions;
    }

    /**
     * Returns the currently drawn polar functions Vector
     * @return the currently drawn polar functions
     */
    public Vector getPolarFunctions() {
        return polarFunctions;
    }


    /**
     * Retrieves the zooming state for this view
     * @return instance of ZoomData that represents the zooming state
     */
	public ZoomData getZoomData() {
        return zoomData;
    }


    /**
     * Zooms in about the center of the view
     */
    public void zoomToCenter() {
        // Zooms in by a factor of 0.5 about the middle pixel, pushing a ZoomState.
        zoomAt(width / 2, height / 2);
    }

    /**
     * Clears the zoom stack
     */
    public void resetZoomStack() {
        // With an empty stack, the next undoZoom zooms out by a factor of 2 instead of restoring
        // earlier limits.
        zoomStack = new Vector(3);
    }


    /**
     * Undoes the previous zoom by examining the zoom stack and 
     * deleting the topmost entry on the stack
     */
    public void undoZoom() {
        // Pops the most recent zoom-in and restores its exact limits and steps. With nothing to
        // pop, it zooms out by 2 about the center, which pushes nothing because the factor is not
        // below 1.0.
        if (zoomStack != null && zoomStack.size() > 0) {
            int stackTopIndex   = zoomStack.size() - 1;
            ZoomState zoomState = (ZoomState)zoomStack.elementAt(stackTopIndex);
            zoomStack.removeElementAt(stackTopIndex);
    
            setSampleLimits(
                zoomState.getXMin(),
                zoomState.getXMax(), 
                zoomState.getXStep(),
                zoomState.getYMin(),
                zoomState.getYMax(),
                zoomState.getYStep()
            );
            invalidate();
        }
        else zoomAtScale(width / 2, height / 2, 2.0);
    }


    /**
     * Both arrays must be present and of equal length; empty arrays still count as data.
     */
    public boolean hasData() {
        return xData != null && yData != null && xData.length == yData.length;
    }

    public double[] getXData() {
        return xData;
    }

    public double[] getYData() {
        return yData;
    }

    @Override
    protected void onRestoreInstanceState( Parcelable state ) {
       /* If the state is compound, delegate */
       if (state != null && state instanceof Bundle) {
           Bundle bundle = (Bundle)state;
           // The parent's state is stored nested under KEY_PARENT and is handed back first.
           Parcelable parentState = bundle.getParcelable(KEY_PARENT);
           super.onRestoreInstanceState(parentState);

           /* Restore the data lists */
           showFunctionLabels = bundle.getBoolean (KEY_SHOW_FUNCTION_LABELS);
           xData              = bundle.getDoubleArray (KEY_X_DATA);
           yData              = bundle.getDoubleArray (KEY_Y_DATA);

           /* Retreive the paint data */
           Paint dataPaint = (Paint)ObjectRegistry.getInstance()
                                        .retrieve(bundle.getLong(KEY_DATA_PAINT));
           // If the registry returns no paint, the current markerPaint is kept.
           if (dataPaint != null) markerPaint = dataPaint;

           /* Restore complex members */
           functions    = (Vector)ObjectRegistry.getInstance().retrieve(bundle.getLong(KEY_FUNCTIONS));
           parametricFunctions = (Vector)ObjectRegistry.getInstance()
                                       .retrieve(bundle.getLong(KEY_PARAMETRIC_FUNCTIONS));
           polarFunctions = (Vector)ObjectRegistry.getInstance()
                                   .retrieve(bundle.getLong(KEY_POLAR_FUNCTIONS));
           zoomData     = (ZoomData)ObjectRegistry.getInstance()
                                   .retrieve(bundle.getLong(KEY_ZOOM_DATA));
           zoomStack    = (Vector)ObjectRegistry.getInstance()
                                   .retrieve(bundle.getLong(KEY_ZOOM_STACK));
       }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        /* Begin constructing the compound state */
        Bundle state = new Bundle();

        /* Insert the data lists art */
        state.putDoubleArray (KEY_X_DATA, xData);
        state.putDoubleArray (KEY_Y_DATA, yData);

        /* Save the paint information */
        state.putLong(KEY_DATA_PAINT,   ObjectRegistry.getInstance().store(markerPaint));
        
        /* Save the complex elements */
        state.putLong(KEY_FUNCTIONS,    ObjectRegistry.getInstance().store(functions));
        state.putLong(KEY_PARAMETRIC_FUNCTIONS, 
                                        ObjectRegistry.getInstance().store(parametricFunctions));
        state.putLong(KEY_POLAR_FUNCTIONS,    
                                        ObjectRegistry.getInstance().store(polarFunctions));
        state.putLong(KEY_ZOOM_DATA,    ObjectRegistry.getInstance().store(zoomData));
        state.putLong(KEY_ZOOM_STACK,   ObjectRegistry.getInstance().store(zoomStack));

        /* Save all of the other objects */
        state.putBoolean(KEY_SHOW_FUNCTION_LABELS, showFunctionLabels);

        /* Recurse to store the parent state */
        Parcelable parent = super.onSaveInstanceState();
        // Nesting the parent state lets onRestoreInstanceState pass it back to super unchanged.
        state.putParcelable(KEY_PARENT, parent);
        return state;
    }
    
    
    /** 
     * Handle touch events
     * @param motionEvent the current event encountered
     */
    @Override
    public boolean onTouchEvent( MotionEvent motionEvent ) {
        // Returns false because gestures are handled in dispatchTouchEvent.
        return false;
    }

    /*
     * Refresh the zoom if it depends on the view dimensions
     */
    protected void refreshZoomIfSizeDependent() {
        // Only mode 2 depends on the view size, so the other modes are not recomputed.
        if (zoomData.getMode() == 2)
            refreshZoom();
    }


    /*
     * Set the gesture listeners for the user
     */
    public void setGestureListeners( GestureDetector.OnGestureListener gestureListener,
                                     GestureDetector.OnDoubleTapListener doubleTapListener,
                                     ScaleGestureDetector.OnScaleGestureListener scaleGestureListener ) {
		/* Set the gesture listeners */
		if (gestureListener != null && doubleTapListener != null) {
            // A gesture detector exists only when both listeners are given; otherwise it is null
            // and dispatchTouchEvent skips it.
            gestureDetector = new GestureDetector(getContext(), gestureListener);
            gestureDetector.setOnDoubleTapListener(doubleTapListener);
        } else gestureDetector = null;

        if (scaleGestureListener == null) scaleGestureDetector = null;
        else scaleGestureDetector = new ScaleGestureDetector(
                                            getContext(),
                                            scaleGestureListener
                                        );
	}

    public void setShowFunctionLabels( boolean showLabels ) {
        // Takes effect on the next draw; nothing is invalidated here.
        showFunctionLabels = showLabels;
    }

    public void setZoomData(ZoomData zoomData) {
        // Null is ignored and the current zoom is kept.
        if (zoomData != null) {
            this.zoomData = zoomData;
            refreshZoom();
            invalidate();
        }
    }
}
