/*
 * Runs the Regression screen against lists held in the shared DataListStore. The intent's regtype
 * extra selects the model, and the fixture lists X and Y lie exactly on y = 2x + 1, so the fit is
 * exact. Helpers walk the view tree to read the shown text, press a button by its label or pick
 * the n-th spinner. The tests cover calculating, opening the graph with Details, saving residuals,
 * the error messages and the case with no lists.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DataListStore;

@RunWith(RobolectricTestRunner.class)
public class RegressionScreenTest {

    /**
     * Every point satisfies y = 2x + 1, which gives a = 2, b = 1 and r = 1 in the regtype 1 fit.
     */
    private static final double[] X = {1, 2, 3, 4};
    private static final double[] Y = {3, 5, 7, 9};

    @Before
    public void lists() {
        DataListStore.getInstance().clear();
        DataListStore.getInstance().addList(X);
        DataListStore.getInstance().addList(Y);
        // A third list of length 2 exists so a test can choose a y list whose length differs from
        // X.
        DataListStore.getInstance().addList(new double[] {1, 2});
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<View> views(Activity a) {
        List<View> out = new ArrayList<View>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static String text(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (View v : views(a)) {
            // Buttons are TextViews too, so their labels also appear in the text; each entry ends
            // with '|', which lets a test match a run of adjacent labels.
            if (v instanceof TextView && v.isShown()) {
                sb.append(((TextView) v).getText()).append('|');
            }
        }
        return sb.toString();
    }

    private static void click(Activity a, String label) {
        for (View v : views(a)) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                // Only the first button with this label is clicked; if none is found, the failure
                // message lists the shown text to help locate the problem.
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + text(a));
    }

    private static Spinner spinner(Activity a, int n) {
        for (View v : views(a)) {
            // n counts down only on spinners, so n = 1 returns the second spinner in layout order.
            if (v instanceof Spinner && n-- == 0) {
                return (Spinner) v;
            }
        }
        throw new AssertionError();
    }

    private static Regression open(int type) {
        Intent intent = new Intent().putExtra("regtype", type);
        return Robolectric.buildActivity(Regression.class, intent).setup().get();
    }

    private static String error() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void calculateShowsEquationAndTerms() {
        Regression r = open(1);
        click(r, "Calculate");
        assertTrue(text(r), text(r).contains("|y = 2.0*x+1.0|a = 2|b = 1|r = 1|r² = 1|"));
    }

    @Test
    public void detailsPlacesTheEquationAndGraphsTheData() {
        Regression r = open(1);
        click(r, "Calculate");
        click(r, "Details");
        Intent graph = Shadows.shadowOf(r).getNextStartedActivity();
        assertEquals(Graph.class.getName(), graph.getComponent().getClassName());
        // The Graph screen receives the four y values and the overlay lines, led by the slope
        // text.
        assertTrue(graph.getBooleanExtra("equations", false));
        assertEquals(4, graph.getDoubleArrayExtra("datay").length);
        assertEquals("a = 2", graph.getStringArrayExtra("overlaymsgs")[0]);
    }

    @Test
    public void saveResidualsAddsAList() {
        Regression r = open(1);
        // With y = {3, 5, 8, 9}, the means are 2.5 and 6.25, Sxy = 10.5 and Sxx = 5, so a = 2.1
        // and b = 6.25 - 2.1·2.5 = 1; the residual at x = 3 is 8 - 7.3 = 0.7.
        DataListStore.getInstance().replaceList(new double[] {3, 5, 8, 9}, 1);
        click(r, "Calculate");
        click(r, "Save Residuals");
        // The residuals are appended after the three fixture lists, at index 3.
        double[] res = DataListStore.getInstance().getList(3);
        assertEquals(8 - (2.1 * 3 + 1), res[2], 1e-9);
        assertEquals(ListEdit.class.getName(),
                Shadows.shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badListsShowTheirMessage() {
        Regression r = open(1);
        // The second spinner chooses the y list, and index 2 is the two-element list, so the
        // lengths no longer match.
        spinner(r, 1).setSelection(2);
        click(r, "Calculate");
        assertEquals("Both lists must have the same number of elements.", error());

        r = open(4);
        // Type 4 needs at least five points, and the fixture lists have only four.
        click(r, "Calculate");
        assertEquals("The lists must have at least 5 elements.", error());
        // Details from the menu after a failed run opens no graph.
        r.onOptionsItemSelected(new RoboMenuItem(3));
        assertNull(Shadows.shadowOf(r).getNextStartedActivity());

        // A zero in the x list triggers type 6's x-value format error.
        DataListStore.getInstance().replaceList(new double[] {0, 2, 3, 4}, 0);
        r = open(6);
        click(r, "Calculate");
        assertTrue(error().startsWith("The data set provided has an invalid format. All x values"));
    }

    @Test
    public void noListsOffersTheListEditor() {
        // With the store emptied, the screen shows a notice and an Edit Lists button in place of
        // the regression form.
        DataListStore.getInstance().clear();
        Regression r = open(1);
        assertTrue(text(r).contains("There are no saved lists."));
        click(r, "Edit Lists");
        assertEquals(ListEdit.class.getName(),
                Shadows.shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }
}
