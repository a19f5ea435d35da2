package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalmetia.calculator.common.ui.graphing.GraphLayout;
import com.zalmetia.calculator.common.ui.graphing.GraphOverlayView;
import com.zalmetia.calculator.common.ui.graphing.calculations.FunctionUtilsView;
import com.zalmetia.calculator.common.ui.graphing.calculations.GraphCalculationLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DataStore;
import unnamed.Equation;
import unnamed.EquationManager;

/**
 * Graph screen jobs: calculations marked on the graph, blank equation rows, the saved table.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphJobsTest {
    private Graph start(Intent extras, Equation... slots) {
        Equation[] all = new Equation[EquationManager.getInstance().getEquationCount()];
        System.arraycopy(slots, 0, all, 0, slots.length);
        EquationManager.getInstance().setEquations(all);
        Intent i = extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Graph.class);
        return Robolectric.buildActivity(Graph.class, i).setup().get();
    }

    /** Runs a calculation panel with the given field texts and returns the overlay's messages. */
    private String calculate(Graph g, GraphCalculationLayout panel, String... fields) throws Exception {
        GraphLayout layout = g.getLayout();
        layout.showView(panel);
        List<View> views = new ArrayList<View>();
        collect(panel, views);
        int f = 0;
        for (View v : views)
            if (v instanceof EditText) ((EditText) v).setText(fields[f++]);
        for (View v : views)
            if (v instanceof Button && !"Close".equals(((Button) v).getText().toString())) v.performClick();
        Field m = GraphOverlayView.class.getDeclaredField("messages");
        m.setAccessible(true);
        return String.valueOf(m.get(layout.getOverlayView()));
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void zerosAndIntegralFollowTheMenuItemChosen() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x^2-4", 1));
        String zeros = calculate(g, new FunctionUtilsView(g, g.getLayout().getGraphView().getSettings(), g, g.getLayout(), 2), "0", "5");
        assertTrue(zeros, zeros.contains("X-Intercept of y1 at x=2"));
        String integral = calculate(g, new FunctionUtilsView(g, g.getLayout().getGraphView().getSettings(), g, g.getLayout(), 3), "0", "3");
        assertTrue(integral, integral.contains("= -3"));
        String min = calculate(g, new FunctionUtilsView(g, g.getLayout().getGraphView().getSettings(), g, g.getLayout(), 0), "-1", "1");
        assertTrue(min, min.contains("Local min of y1") && min.contains(", y=-4"));
    }

    @Test
    public void blankRowsAreSkippedAndUngraphedFunctionsDoNotCrash() throws Exception {
        // Scatter plot launch: equations not graphed, a blank first row.
        Graph g = start(new Intent().putExtra("equations", false)
                .putExtra("datax", new double[] { 1, 2 }).putExtra("datay", new double[] { 3, 4 }),
                null, new Equation("x", 2));
        FunctionUtilsView panel = new FunctionUtilsView(g, g.getLayout().getGraphView().getSettings(), g, g.getLayout(), 1);
        List<View> views = new ArrayList<View>();
        collect(panel, views);
        for (View v : views)
            if (v instanceof Spinner) assertEquals("y2", ((Spinner) v).getSelectedItem());
        calculate(g, panel, "0", "1");
    }

    @Test
    public void tapTracesEveryFunctionAndDragPans() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x^2", 1), new Equation("x", 2));
        GraphLayout l = g.getLayout();
        android.view.View gv = l.getGraphView();
        long t = android.os.SystemClock.uptimeMillis();
        l.toggleTrace();
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, l.getWidth() * 3 / 4f, 10, 0));
        gv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, l.getWidth() * 3 / 4f, 10, 0));
        Field tp = com.zalmetia.calculator.common.ui.graphing.GraphTraceView.class.getDeclaredField("tracePoints");
        tp.setAccessible(true);
        Vector points = (Vector) tp.get(l.getTraceView());
        assertEquals(2, points.size());
        assertEquals(25, ((unnamed.TracePoint) points.get(0)).getY(), 1e-9);
        l.toggleTrace();
        assertEquals(0, points.size());
        for (int k = 0; k <= 5; k++)
            gv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, k == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : android.view.MotionEvent.ACTION_MOVE, 300 - 20 * k, 300, 0));
        assertEquals(-10 + 100 * 20.0 / l.getWidth(), l.getGraphView().getXMin(), 1e-9);
    }

    @Test
    public void savedTableHoldsEveryDataPair() {
        double[] x = new double[150], y = new double[150];
        for (int i = 0; i < 150; i++) { x[i] = i; y[i] = 2 * i; }
        Graph g = start(new Intent().putExtra("equations", false).putExtra("datax", x).putExtra("datay", y));
        g.getLayout().toggleTable();
        g.getLayout().findViewWithTag("GraphTableView");
        ((com.zalmetia.calculator.common.ui.graphing.GraphTableView) g.getLayout().findViewWithTag("GraphTableView")).openMatrixSaveAs();
        double[][] saved = (double[][]) DataStore.getInstance().get("matrix_data");
        assertEquals(150, saved.length);
        assertEquals(298, saved[149][1], 0);
    }
}
