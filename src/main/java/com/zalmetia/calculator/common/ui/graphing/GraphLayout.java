/*
 * Assembles the graph screen as a vertical layout. At the top is an optional calculation panel;
 * below it a frame stacks the graph, overlay, trace and, once made, table views, with later ones
 * drawn over earlier ones. The graph view passes its touch gestures to this class, which pans or
 * zooms the graph, or with trace on moves the trace point. It then redraws the overlay and trace
 * views. The toggle methods flip the table and trace flags and keep the views in step with them.
 */
package com.zalmetia.calculator.common.ui.graphing;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmetia.calculator.common.ui.graphing.calculations.GraphCalculationLayout;

import unnamed.AppDefaults;

/**
 * The graph screen's content: a calculation panel at the top when shown, and below it the graph
 * with its overlay and trace views on top and the value table when shown. Touch gestures pan, zoom
 * and trace the graph.
 */
public class GraphLayout extends LinearLayout implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * An ARGB colour with full alpha, set on each panel shown.
     */
    private static final int PANEL_BACKGROUND = 0xFF202020;

    private final AppDefaults settings;
    private final FrameLayout graphArea;
    private final GraphView graphView;
    private final GraphOverlayView overlayView;
    private final GraphTraceView traceView;
    private GraphTableView tableView;
    private boolean tableShown;
    private boolean traceEnabled;

    public GraphLayout(Context context, AppDefaults settings) {
        super(context);
        this.settings = settings;
        setOrientation(VERTICAL);
        graphArea = new FrameLayout(context);
        graphView = new GraphView(context, settings);
        // The overlay and trace views are built on the graph view, so they must be made after it.
        overlayView = new GraphOverlayView(context, graphView);
        traceView = new GraphTraceView(context, graphView);
        graphArea.addView(graphView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        graphArea.addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        graphArea.addView(traceView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The graph area takes the room the panel leaves, and all of it while no panel is shown.
        addView(graphArea, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // This one object serves as all three gesture listeners.
        graphView.setGestureListeners(this, this, this);
    }

    public GraphView getGraphView() {
        return graphView;
    }

    public GraphOverlayView getOverlayView() {
        return overlayView;
    }

    public GraphTraceView getTraceView() {
        return traceView;
    }

    public boolean isTableShown() {
        return tableShown;
    }

    /**
     * Shows the value table over the graph, or hides it. The table is made on its first showing,
     * once the functions are loaded, and its functions are re-read on each later showing.
     */
    public void toggleTable() {
        tableShown = !tableShown;
        if (tableShown) {
            // The table exists only after its first showing, and hiding is only reached after a
            // showing, so the hide branch always finds it made.
            if (tableView == null) {
                tableView = new GraphTableView(getContext(), graphView, traceView, settings);
                tableView.setBackgroundColor(Color.BLACK);
                // Added last, so it covers the graph and its overlays.
                graphArea.addView(tableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                // Re-reads the functions in case they changed while the table was hidden.
                tableView.rebuildSpinner();
                tableView.setVisibility(View.VISIBLE);
            }
        } else {
            tableView.setVisibility(View.GONE);
        }
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * Turns tracing by touch on or off; turning it off clears the trace.
     */
    public void toggleTrace() {
        traceEnabled = !traceEnabled;
        if (!traceEnabled)
            traceView.clearGlobalTrace();
    }

    /**
     * Shows a calculation panel above the graph, in place of any panel shown before, whose marks
     * are cleared as on Close.
     */
    public void showView(GraphCalculationLayout panel) {
        // Only one panel is kept, found by its tag.
        View old = findViewWithTag(GraphCalculationLayout.TAG);
        if (old != null) {
            removeView(old);
            ((GraphCalculationLayout) old).resetGraph();
        }
        panel.setBackgroundColor(PANEL_BACKGROUND);
        // Index 0 puts the panel above the graph area, which shrinks to the height the panel
        // leaves.
        addView(panel, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void refreshViews() {
        // The overlay and trace views draw from the graph's state, so they are redrawn after each
        // pan, zoom or trace move.
        overlayView.invalidate();
        traceView.invalidate();
    }

    public boolean onDown(MotionEvent e) {
        // Returning true claims the touch, which GestureDetector needs before it reports scrolls
        // and taps for it.
        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * With trace on, a tap traces the graph at the tapped x.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        if (!traceEnabled)
            return false;
        // With trace on, the first tap of a double tap also arrives here before the zoom.
        traceView.setGlobalTracePoint((int) e.getX(), (int) e.getY());
        return true;
    }

    /**
     * A drag traces the graph with trace on, and pans it otherwise.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (traceEnabled)
            traceView.setGlobalTracePoint((int) e2.getX(), (int) e2.getY());
        else
            graphView.panBy((int) distanceX, -(int) distanceY);
        refreshViews();
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * A double tap zooms in about the tapped point.
     */
    public boolean onDoubleTap(MotionEvent e) {
        // Runs whether or not trace is on.
        graphView.zoomAt((int) e.getX(), (int) e.getY());
        refreshViews();
        return true;
    }

    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * A pinch zooms about its focus point.
     */
    public boolean onScale(ScaleGestureDetector detector) {
        // Passes the inverse of the scale factor: spreading the fingers to twice their spacing
        // gives factor 2, passed as 0.5.
        graphView.zoomAtScale((int) detector.getFocusX(), (int) detector.getFocusY(),
                1.0 / detector.getScaleFactor());
        refreshViews();
        return true;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the pinch go on to onScale.
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
