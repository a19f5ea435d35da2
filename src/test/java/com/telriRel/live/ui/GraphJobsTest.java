/*
 * Drives the graph screen by seeding the shared EquationManager slots, launching Graph with intent
 * extras, and choosing menu items by id. Views are found by walking view trees. Results are read
 * from the overlay's messages and the trace view's points through reflection on their private
 * fields. Calculations run from a panel opened through a dialog list and are posted to the main
 * looper, so each run idles it before reading. Saved zoom data is reset after each test, so a
 * window chosen in one test does not carry into the next.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.graphing.GraphLayout;
import com.zalmetia.calculator.common.ui.graphing.GraphOverlayView;
import com.zalmetia.calculator.common.ui.graphing.GraphTraceView;
import com.zalmetia.calculator.common.ui.graphing.GraphView;
import com.zalmetia.calculator.common.ui.graphing.WindowOptions;
import com.zalmetia.calculator.common.ui.graphing.calculations.GraphCalculationLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DataStore;
import unnamed.Equation;
import unnamed.EquationManager;
import unnamed.ParametricEquation;
import unnamed.ParametricStore;
import unnamed.TracePoint;

/**
 * Graph screen jobs, run through its menu: calculations, window options, zoom, table, trace,
 * help, main menu and saving the image.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphJobsTest {
    private Graph start(Intent extras, Equation... slots) {
        // Slots fill the manager's equations from index 0, and later ones stay null, which the
        // screens treat as blank rows. Passing more slots than the manager's count throws
        // ArrayIndexOutOfBoundsException.
        Equation[] all = new Equation[EquationManager.getInstance().getEquationCount()];
        System.arraycopy(slots, 0, all, 0, slots.length);
        EquationManager.getInstance().setEquations(all);
        // setClass changes the given intent and returns it, so the extras travel with the launch.
        Intent i = extras.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Graph.class);
        return Robolectric.buildActivity(Graph.class, i).setup().get();
    }

    @After
    public void forgetZoom() {
        DataStore.getInstance().put("zoomdata", null);
    }

    private static void pick(android.app.Activity a, int menuId) {
        // Calls onOptionsItemSelected directly, so an id runs even when the current menu would not
        // show it. Menu contents are checked separately with RoboMenu.
        a.onOptionsItemSelected(new RoboMenuItem(menuId));
    }

    private static List<View> views(View v) {
        List<View> out = new ArrayList<View>();
        // Preorder: the root first, then each child's subtree in child order. This fixes the order
        // in which fields are filled below.
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void click(View root, String label) {
        // Clicks every matching button, not only the first.
        for (View v : views(root))
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) v.performClick();
    }

    /** Opens item n of the Calculations dialog, a second function spinner set to y2. */
    private View open(Graph g, int n) {
        pick(g, 10);
        // Item n is chosen by clicking position n of the dialog's list.
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
            if (v instanceof ListView) shadowOf((ListView) v).performItemClick(n);
        View panel = g.getLayout().findViewWithTag(GraphCalculationLayout.TAG);
        int s = 0;
        for (View v : views(panel))
            if (v instanceof Spinner && s++ == 1) ((Spinner) v).setSelection(1);
        return panel;
    }

    /** Runs calculation n on the given field texts; returns the overlay's messages. */
    private String calculate(Graph g, int n, String... fields) throws Exception {
        return calculate(g, open(g, n), fields);
    }

    private String calculate(Graph g, View panel, String... fields) throws Exception {
        int f = 0;
        // Fields are filled in tree order; fewer texts than inputs throws
        // ArrayIndexOutOfBoundsException.
        for (View v : views(panel))
            if (v instanceof EditText) ((EditText) v).setText(fields[f++]);
        click(panel, "Calculate");
        ShadowLooper.idleMainLooper();
        Field m = GraphOverlayView.class.getDeclaredField("messages");
        m.setAccessible(true);
        // String.valueOf yields the field's text, or "null" when it holds nothing, so the
        // contains() checks never throw.
        return String.valueOf(m.get(g.getLayout().getOverlayView()));
    }

    private static int top(View v) {
        int[] at = new int[2];
        // Uses the position in the window, so views in different parents can be compared
        // vertically.
        v.getLocationInWindow(at);
        return at[1];
    }

    private static Vector tracePoints(Graph g) throws Exception {
        Field tp = GraphTraceView.class.getDeclaredField("tracePoints");
        tp.setAccessible(true);
        // The live Vector is returned, so a caller that keeps it sees later clears.
        return (Vector) tp.get(g.getLayout().getTraceView());
    }

    private static String next(Graph g) {
        // Consumes the next started intent. The short class name is relative to the package, as in
        // .ui.GraphHelp.
        return shadowOf(g).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachCalculationIsShownOnTheGraph() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x^2-4", 1), new Equation("2*x+1", 2));
        // y1 = x^2-4 crosses zero at x = 2 on [0, 5].
        assertTrue(calculate(g, 3, "0", "5").contains("X-Intercept of y1 at x=2"));
        // -3 equals the integral of x^2-4 over [0, 3]: 9 - 12.
        assertTrue(calculate(g, 7, "0", "3").contains("= -3"));
        String min = calculate(g, 1, "-1", "1");
        // On [-1, 1] y1 is lowest at x = 0, y = -4. On [-1, 2] it is highest at the end point x =
        // 2, y = 0.
        assertTrue(min, min.contains("Local min of y1") && min.contains(", y=-4"));
        assertTrue(calculate(g, 2, "-1", "2").contains("Local max of y1 at x=2, y=0"));
        // x^2-4 = 2x+1 gives x^2-2x-5 = 0, whose root in [0, 5] is 1+√6 ≈ 3.449489743.
        assertTrue(calculate(g, 4, "0", "5").contains("Intersection of y1 and y2, x=3.449489743"));
        // The limit of y1 at 2 is 0, and its slope at 3 is 2·3 = 6.
        assertTrue(calculate(g, 5, "2").contains("as x--> 2, is 0"));
        assertTrue(calculate(g, 6, "3").contains("dy/dx of y1 at x=3 is 6"));
        calculate(g, 0, "1.5");
        // Evaluating at 1.5 places one point per function; index 1 holds y2's value, 2·1.5+1 = 4.
        assertEquals(4, ((TracePoint) tracePoints(g).get(1)).getY(), 1e-9);
        open(g, 3); // a new panel clears the last one's marks
        assertTrue(tracePoints(g).isEmpty());
        calculate(g, 0, "x");
        // A value that is not a number is reported by name in an alert, not as a panel message.
        assertEquals("x is invalid", message());
    }

    @Test
    public void limitAtAHoleFarFromZeroAndTextOnACanvasWithNoOrLowDensity() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("(x^2-256)/(x-16)", 1));
        // (x^2-256)/(x-16) is undefined at 16 but equals x+16 everywhere else, so the limit is 32.
        assertTrue(calculate(g, 5, "16").contains("as x--> 16, is 32"));
        GraphLayout l = g.getLayout();
        long t = android.os.SystemClock.uptimeMillis();
        pick(g, 8);
        // Tapping in trace mode puts marks on the graph, so the trace view also has text to draw.
        l.getGraphView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        l.getGraphView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 10, 0));
        // A hardware-accelerated canvas reports density 0.
        for (final int density : new int[] { 0, 120 }) {
            final List<Float> sizes = new ArrayList<Float>();
            Canvas c = new Canvas() {
                @Override public int getDensity() { return density; }
                // Only the text size of each draw is recorded; nothing is drawn.
                @Override public void drawText(String s, float x, float y, Paint p) { sizes.add(p.getTextSize()); }
            };
            l.getGraphView().draw(c);
            l.getOverlayView().draw(c);
            l.getTraceView().draw(c);
            assertTrue(sizes.size() >= 3);
            // Each pass needs at least three text draws across the three views, none with size 0.
            assertFalse(sizes.toString(), sizes.contains(0f));
        }
    }

    @Test
    public void zerosRowIsReplacedOnItsOwnLineAndNoZeroShowsBelowThePanel() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x^2-4", 1));
        View panel = open(g, 3);
        // x^2-4 is zero only at ±2, so [5, 10] has no zero.
        assertTrue(calculate(g, panel, "5", "10").contains("No zero was found."));
        // That text is drawn at the overlay's top.
        assertTrue(top(g.getLayout().getOverlayView()) >= top(panel) + panel.getHeight());
        // Running again on the same panel, now with a zero in range, must replace the message and
        // leave exactly one result row.
        calculate(g, panel, "0", "5");
        List<View> rows = new ArrayList<View>();
        View lastInput = null;
        for (View v : views(panel)) {
            if (v instanceof EditText) lastInput = v;
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("x-intercept")) rows.add(v);
        }
        assertEquals(1, rows.size());
        assertEquals("x-intercept at x = 2", ((TextView) rows.get(0)).getText().toString());
        // The row spans the panel's width and sits below the last input field.
        assertEquals(panel.getWidth(), rows.get(0).getWidth());
        assertTrue(top(rows.get(0)) >= top(lastInput) + lastInput.getHeight());
    }

    @Test
    public void panelOffersOnlyTheGraphedRows() throws Exception {
        // Scatter plot launch: equations not graphed; a blank first row.
        Graph g = start(new Intent().putExtra("equations", false)
                .putExtra("datax", new double[] { 1, 2 }).putExtra("datay", new double[] { 3, 4 }),
                null, new Equation("x", 2));
        Spinner s = null;
        for (View v : views(open(g, 2)))
            if (v instanceof Spinner) s = (Spinner) v;
        // Only y2 is offered, so the blank first row is left out of the function choices.
        assertEquals(1, s.getCount());
        assertEquals("y2", s.getItemAtPosition(0));
        assertTrue(calculate(g, 2, "0", "1").contains("undefined"));
    }

    @Test
    public void tapTracesEveryFunctionAndDragPans() throws Exception {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x^2", 1), new Equation("x", 2));
        GraphLayout l = g.getLayout();
        View gv = l.getGraphView();
        long t = android.os.SystemClock.uptimeMillis();
        pick(g, 8);
        // With the default window of -10 to 10, three quarters of the width is x = 5, where y1 =
        // 25. One point is added per function.
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, l.getWidth() * 3 / 4f, 10, 0));
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, l.getWidth() * 3 / 4f, 10, 0));
        Vector points = tracePoints(g);
        assertEquals(2, points.size());
        assertEquals(25, ((TracePoint) points.get(0)).getY(), 1e-9);
        pick(g, 8);
        // Picking the trace item again empties the same Vector held in points.
        assertEquals(0, points.size());
        for (int k = 0; k <= 5; k++)
            gv.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, 300 - 20 * k, 300, 0));
        // Six events move from 300 to 200 px, a 100 px drag to the left. With 20 units across the
        // width, xMin moves from -10 by 100·20/width.
        assertEquals(-10 + 100 * 20.0 / l.getWidth(), l.getGraphView().getXMin(), 1e-9);
    }

    @Test
    public void tableFollowsStartAndStepAndSavesEveryDataPair() throws Exception {
        double[] x = new double[150], y = new double[150];
        for (int i = 0; i < 150; i++) { x[i] = i; y[i] = 2 * i; }
        Graph g = start(new Intent().putExtra("equations", true).putExtra("datax", x).putExtra("datay", y),
                new Equation("x^2-4", 1));
        pick(g, 2);
        List<View> table = views(g.getLayout().findViewWithTag("GraphTableView"));
        String start = "1";
        for (View v : table) {
            if (v instanceof EditText) {
                ((EditText) v).setText(start);
                // The key-up event makes the table read its fields. The first field gets start 1
                // and the rest get step 0.5.
                v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
                start = "0.5";
            }
        }
        for (View v : table)
            if (v instanceof ListView) ((ListView) v).performItemClick(null, 9, 9);
        // Row 9 is x = 1 + 9·0.5 = 5.5, and y1 = 5.5^2-4 = 26.25.
        assertEquals(26.25, ((TracePoint) tracePoints(g).get(0)).getY(), 1e-9);
        pick(g, 11);
        assertEquals(".ui.MatrixSaveAs", next(g));
        // Saving passes the table through DataStore under matrix_data; row 9, column 0 is 5.5.
        assertEquals(5.5, ((double[][]) DataStore.getInstance().get("matrix_data"))[9][0], 1e-9);
        for (View v : table)
            if (v instanceof Spinner) ((Spinner) v).setSelection(1);
        pick(g, 11);
        double[][] saved = (double[][]) DataStore.getInstance().get("matrix_data");
        assertEquals(150, saved.length);
        assertEquals(298, saved[149][1], 0);
    }

    @Test
    public void windowOptionsPresetAndManualWindow() {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x", 1));
        WindowOptions wo = options(g);
        click(wo.getWindow().getDecorView(), "Trig");
        // The Trig preset sets xMax to 2π.
        assertEquals(2 * Math.PI, submit(g, wo).getXMax(), 1e-9);
        wo = options(g);
        click(wo.getWindow().getDecorView(), "Custom");
        ((EditText) wo.findViewById(R.id.scale_x_max)).setText("");
        submit(g, wo);
        // A blank field and a non-number give different messages, and the options screen stays
        // open for another try.
        assertEquals("Fill in every value for a manual window.", message());
        ((EditText) wo.findViewById(R.id.scale_x_max)).setText("abc");
        submit(g, wo);
        assertEquals("The manual window values are not valid.", message());
        ((EditText) wo.findViewById(R.id.scale_x_max)).setText("3");
        assertEquals(3, submit(g, wo).getXMax(), 0);
        // A later launch without zoom data keeps this window.
        assertEquals(3, start(new Intent().putExtra("equations", true)).getLayout().getGraphView().getXMax(), 0);
    }

    private WindowOptions options(Graph g) {
        pick(g, 1);
        // peekNextStartedActivityForResult leaves the request queued, so submit can take it later
        // to deliver the result.
        return Robolectric.buildActivity(WindowOptions.class, shadowOf(g).peekNextStartedActivityForResult().intent).setup().get();
    }

    private GraphView submit(Graph g, WindowOptions wo) {
        click(wo.getWindow().getDecorView(), "Done");
        // Only a finished options screen sends a result back. When validation fails the screen
        // stays open, nothing is delivered and the graph keeps its window.
        if (wo.isFinishing())
            shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivityForResult().intent,
                    shadowOf(wo).getResultCode(), shadowOf(wo).getResultIntent());
        return g.getLayout().getGraphView();
    }

    @Test
    public void menuZoomsHelpsSavesTheImageAndReturnsToTheMainMenu() {
        Graph g = start(new Intent().putExtra("equations", true), new Equation("x", 1));
        pick(g, 3);
        // Zooming in halves the default -10 to 10 window, giving xMin -5. Two zoom-outs double it
        // twice, to -20.
        assertEquals(-5, g.getLayout().getGraphView().getXMin(), 1e-9);
        pick(g, 4);
        pick(g, 4);
        assertEquals(-20, g.getLayout().getGraphView().getXMin(), 1e-9);
        pick(g, 7);
        assertEquals(".ui.GraphHelp", next(g));
        pick(g, 9);
        // peek leaves the intent queued for next() to read. FLAG_ACTIVITY_CLEAR_TOP drops the
        // activities above an existing MathPac instead of stacking another one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(g).peekNextStartedActivity().getFlags());
        assertEquals(".ui.MathPac", next(g));

        ParametricEquation[] p = new ParametricEquation[ParametricStore.getInstance().getEquationCount()];
        p[0] = new ParametricEquation(new Equation("cos(t)", 1), new Equation("sin(t)", 1));
        ParametricStore.getInstance().setEquations(p);
        g = start(new Intent().putExtra("parametric_equations", true));
        RoboMenu menu = new RoboMenu(g);
        g.onCreateOptionsMenu(menu);
        // A parametric graph leaves out items 10 and 2, which this file uses for calculations and
        // the table.
        assertNull(menu.findItem(10));
        assertNull(menu.findItem(2));
        pick(g, 7);
        assertEquals(".ui.GraphParametricHelp", next(g));
        // Save Image: a PNG under the typed name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(g, 6);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (View v : views(dialog))
            if (v instanceof EditText) ((EditText) v).setText("plot");
        click(dialog, "Save");
        // The file name is the typed text plus .png, placed in the app's pictures folder.
        assertTrue(new File(g.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "plot.png").length() > 0);
    }
}
