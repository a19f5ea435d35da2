/*
 * Exercises the three equation-entry screens as the tabbed host launches them. Each screen is
 * built from the content intent of its tab. Rows are filled in through the row objects their views
 * carry as tags. A click on Graph is turned into a real Graph activity from the intent it started,
 * and the functions held by that activity's graph view are checked. The stores behind the screens
 * are singletons, so their cached instances are dropped before each test and once mid-test. That
 * makes the next getInstance() read what the screens saved instead of what is in memory.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import unnamed.EquationManager;
import unnamed.EquationRow;
import unnamed.GraphFunction;
import unnamed.ParametricFunction;
import unnamed.ParametricRow;
import unnamed.ParametricStore;
import unnamed.PolarRow;
import unnamed.PolarStore;

/**
 * Equations &amp; Graphs: the three tabs, typing equations, Graph, the menu and reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class EquationScreensTest {
	/** Drops the stores' instances, so the next getInstance() loads what was saved (in a new test: nothing). */
	@Before
	public void forgetStores() throws Exception {
		// Each class must keep a static field named instance; getDeclaredField throws if it is
		// renamed, which fails every test in setup.
		for (Class<?> store : new Class<?>[] {EquationManager.class, ParametricStore.class, PolarStore.class}) {
			Field f = store.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The tab's content intent, as EquationsTabbed built it. */
	private static Intent tab(String tag) {
		// A whole EquationsTabbed activity is built only to read the tab spec, so each screen gets
		// the same intent, extras included, that the real tab starts it with.
		TabHost host = Robolectric.buildActivity(EquationsTabbed.class).setup().get().getTabHost();
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent();
	}

	/** The row objects of a screen, in order (each row wrapper carries its row as tag). */
	private static List<Object> rows(Activity a) {
		List<Object> rows = new ArrayList<Object>();
		collectRows(a.findViewById(android.R.id.content), rows);
		return rows;
	}

	private static void collectRows(View v, List<Object> rows) {
		// Descent stops at a row wrapper, so nothing inside a row is listed twice, and the list
		// keeps on-screen order.
		if (v.getTag() instanceof EquationRow || v.getTag() instanceof ParametricRow || v.getTag() instanceof PolarRow)
			rows.add(v.getTag());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectRows(((ViewGroup) v).getChildAt(i), rows);
	}

	/** Presses the screen's Graph button and opens the Graph screen it asks for. */
	private static Graph graph(Activity a) {
		findButton(a.findViewById(android.R.id.content), "Graph").performClick();
		// getNextStartedActivity removes the intent from the queue, so each call must follow
		// exactly one Graph click.
		return Robolectric.buildActivity(Graph.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * Returns the first Button with exactly this text in depth-first order, or null.
	 */
	private static View findButton(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null) return b;
			}
		return null;
	}

	private static void menu(Activity a, String title) {
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		// Every item whose title matches is selected, in menu order. A title with no match does
		// nothing, so a renamed item shows up only through later assertions.
		for (int i = 0; i < m.size(); i++)
			if (m.getItem(i).getTitle().toString().equals(title)) a.onOptionsItemSelected(m.getItem(i));
	}

	@Test
	public void functionsOfEachTypeAreGraphed() {
		assertEquals("Equations & Graphs", Robolectric.buildActivity(EquationsTabbed.class).setup().get().getTitle().toString());
		Equations e = Robolectric.buildActivity(Equations.class, tab("functions")).setup().get();
		List<Object> rows = rows(e);
		EquationRow y1 = (EquationRow) rows.get(0), y2 = (EquationRow) rows.get(1), y3 = (EquationRow) rows.get(2);
		y1.equationInput.setText("x^2");
		y2.equationInput.setText("2x+1");
		// Type 1 shows the bound fields. The click on the upper relation turns < into ≤, so the
		// domain becomes -1 < x ≤ 3.
		y2.typeSpinner.setSelection(1);
		assertEquals(View.VISIBLE, ((View) y2.lowerBoundInput.getParent()).getVisibility());
		y2.lowerBoundInput.setText("-1");
		y2.upperBoundInput.setText("3");
		y2.upperRelationInput.performClick();
		y3.equationInput.setText("sin(x)");
		y3.typeSpinner.setSelection(2);
		// Type 2 hides the bound fields.
		assertEquals(View.GONE, ((View) y3.lowerBoundInput.getParent()).getVisibility());

		Graph g = graph(e);
		// Only two of the three rows reach getFunctions, and they are looked up by row number
		// below.
		assertEquals(2, g.getLayout().getGraphView().getFunctions().size());
		GraphFunction f2 = g.getLayout().getGraphView().getFunction(2);
		// y2 = 2x+1 at the included upper bound 3 gives 7, and at the excluded lower bound -1 it
		// gives NaN. y1 = x^2 at -2 gives 4.
		assertEquals(7, f2.evaluate(3), 0);
		assertTrue(Double.isNaN(f2.evaluate(-1)));
		assertEquals(4, g.getLayout().getGraphView().getFunction(1).evaluate(-2), 0);
	}

	@Test
	public void parametricAndPolarAreGraphed() {
		ParametricEquations p = Robolectric.buildActivity(ParametricEquations.class, tab("parametric")).setup().get();
		ParametricRow xy1 = (ParametricRow) rows(p).get(0);
		xy1.xInput.setText("3cos(t)");
		xy1.yInput.setText("2sin(t)");
		ParametricFunction c = (ParametricFunction) graph(p).getLayout().getGraphView().getParametricFunctions().get(0);
		// y = 2sin(t) at t = π/2 is 2, so the pair keeps its y half as typed.
		assertEquals(2, c.getYFunction().evaluate(Math.PI / 2), 1e-12);

		PolarEquations q = Robolectric.buildActivity(PolarEquations.class, tab("polar")).setup().get();
		((PolarRow) rows(q).get(0)).equationInput.setText("2sin(θ)");
		PolarRow r2 = (PolarRow) rows(q).get(1);
		r2.equationInput.setText("4cos(2θ)");
		r2.typeSpinner.setSelection(1);
		Graph g = graph(q);
		// Both polar rows are graphed, including the one whose type was changed.
		assertEquals(2, g.getLayout().getGraphView().getPolarFunctions().size());
		assertEquals(2, g.getLayout().getGraphView().getPolarFunction(2).evaluate(0), 1e-12);
	}

	@Test
	public void menuClearsAndTogglesAndEntriesAreKept() throws Exception {
		ActivityController<Equations> c = Robolectric.buildActivity(Equations.class, tab("functions")).setup();
		EquationRow y1 = (EquationRow) rows(c.get()).get(0), y2 = (EquationRow) rows(c.get()).get(1);
		y1.equationInput.setText("x+1");
		y2.equationInput.setText("x");
		y2.typeSpinner.setSelection(1);
		y2.upperRelationInput.performClick();
		// Hide Labels must reach the Graph intent. The extra's default here is true, so false can
		// only come from the screen.
		menu(c.get(), "Hide Labels");
		findButton(c.get().findViewById(android.R.id.content), "Graph").performClick();
		assertFalse(shadowOf(c.get()).getNextStartedActivity().getBooleanExtra("showfunctionlabels", true));
		// Destroying the screen saves its rows, and dropping the cached stores forces the new
		// screen to load them. These checks therefore cover saved state, not in-memory state.
		c.pause().stop().destroy();
		forgetStores();

		Equations e = Robolectric.buildActivity(Equations.class, tab("functions")).setup().get();
		y1 = (EquationRow) rows(e).get(0);
		y2 = (EquationRow) rows(e).get(1);
		assertEquals("x+1", y1.equationInput.getText().toString());
		assertEquals(1, y2.typeSpinner.getSelectedItemPosition());
		assertEquals("≤", y2.upperRelationInput.getText().toString());
		// Clear Line acts on the row that holds focus, so focus is set first. It empties that row
		// and resets its relation to <, leaving other rows alone.
		y2.equationInput.requestFocus();
		menu(e, "Clear Line");
		assertEquals("", y2.equationInput.getText().toString());
		assertEquals("<", y2.upperRelationInput.getText().toString());
		assertEquals("x+1", y1.equationInput.getText().toString());
		// Clear All empties every row.
		menu(e, "Clear All");
		assertEquals("", y1.equationInput.getText().toString());
	}
}
