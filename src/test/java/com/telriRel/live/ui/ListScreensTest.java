/*
 * Checks the list screens against the shared list store, which each test starts with [3, 1, 2] and
 * [10, 20, 30]. Screens are started with a defaults extra holding the key ObjectRegistry returns
 * for the app settings. Views are found by type in preorder, and choices are made by spinner
 * position and by the first buttons found. Each test then reads the store, checks whether the
 * screen finished, or reads the latest alert's message.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmetia.calculator.common.ui.matrix.ListOperations;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;
import unnamed.DataListStore;
import unnamed.ObjectRegistry;

/** The list screens, started with the Intents their menus use, driven through their views. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * The singleton is held once per test instance, and twoLists resets its contents before every
	 * test.
	 */
	private final DataListStore store = DataListStore.getInstance();

	@Before
	public void twoLists() {
		store.clear();
		store.addList(new double[] { 3, 1, 2 });
		store.addList(new double[] { 10, 20, 30 });
	}

	private static <T extends Activity> T start(Class<T> type) {
		// The extra is the key ObjectRegistry returns for the stored settings, not the settings
		// object itself.
		Intent intent = new Intent().putExtra("defaults", ObjectRegistry.getInstance().store(AppSettings.getInstance()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <V extends View> List<V> find(Activity a, Class<V> type) {
		List<V> found = new ArrayList<V>();
		collect(a.getWindow().getDecorView(), type, found);
		return found;
	}

	private static <V extends View> void collect(View v, Class<V> type, List<V> found) {
		// isInstance matches subclasses too, so a search for TextView also returns buttons and
		// edit fields.
		if (type.isInstance(v)) found.add(type.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), type, found);
		}
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static EditText cell(Activity a, int col, int row) {
		for (EditText e : find(a, EditText.class)) {
			// Each grid cell carries int[]{column, row} as its tag; the method returns null when
			// no cell matches.
			if (((int[]) e.getTag())[0] == col && ((int[]) e.getTag())[1] == row) return e;
		}
		return null;
	}

	@Test
	public void listEditShowsEditsKeepsAndClearsTheLists() {
		ActivityController<ListEdit> c = Robolectric.buildActivity(ListEdit.class).setup();
		assertEquals("30", cell(c.get(), 1, 2).getText().toString());
		// Three lists of at most three values fill 3 columns × 4 rows = 12 fields.
		assertEquals(3 * 4, find(c.get(), EditText.class).size());
		cell(c.get(), 2, 0).setText("2.5");
		cell(c.get(), 0, 0).setText("");
		// Pausing writes the cells back to the store. The blank first cell is dropped, leaving [1,
		// 2], and 2.5 in the third column makes a new list.
		c.pause().resume();
		assertEquals(3, store.getListCount());
		assertArrayEquals(new double[] { 1, 2 }, store.getList(0), 0);
		assertArrayEquals(new double[] { 10, 20, 30 }, store.getList(1), 0);
		assertArrayEquals(new double[] { 2.5 }, store.getList(2), 0);

		shadowOf(c.get()).clickMenuItem(20);
		assertEquals(FileBrowser.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		shadowOf(c.get()).clickMenuItem(16);
		// Clearing asks first. After OK the store is empty and the grid is rebuilt with 15 fields.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, store.getListCount());
		assertEquals(3 * 5, find(c.get(), EditText.class).size());
	}

	/** Spinners: first list, operation, second list, result. */
	private ListOperations operate(int first, int op, int second, int result, String scalar) {
		ListOperations ops = start(ListOperations.class);
		List<Spinner> s = find(ops, Spinner.class);
		int[] picks = { first, op, second, result };
		// Positions are set in spinner order. A result position of 0 adds a new list, while
		// position k writes over list k-1, as the checks below show.
		for (int i = 0; i < 4; i++) s.get(i).setSelection(picks[i]);
		find(ops, EditText.class).get(0).setText(scalar);
		find(ops, Button.class).get(0).performClick();
		return ops;
	}

	@Test
	public void listOperationsWriteANewOrChosenList() {
		assertTrue(operate(0, 0, 1, 0, "").isFinishing());
		// [3,1,2] + [10,20,30] = [13,21,32] is appended as list 2, and the screen closes.
		assertArrayEquals(new double[] { 13, 21, 32 }, store.getList(2), 0);
		operate(1, 1, 0, 0, "");
		assertArrayEquals(new double[] { 7, 19, 28 }, store.getList(3), 0);
		operate(0, 3, 0, 2, "-2");
		// [3,1,2]·-2 goes to result position 2 and overwrites list 1.
		assertArrayEquals(new double[] { -6, -2, -4 }, store.getList(1), 0);
		operate(0, 5, 0, 0, "");
		assertArrayEquals(new double[] { 3, 2, 1 }, store.getList(4), 0);
		// The source list is left as it was.
		assertArrayEquals(new double[] { 3, 1, 2 }, store.getList(0), 0);
	}

	@Test
	public void listOperationsReportBadInputAndStayOpen() {
		store.addList(new double[] { 1 });
		// List 2 has one value, so pairing it with a three-value list fails with a message and the
		// screen stays open.
		assertEquals(false, operate(0, 2, 2, 0, "").isFinishing());
		assertEquals("Lists must be same size", message());
		operate(0, 3, 0, 0, "");
		assertEquals("You must enter a scalar value to multiply by.", message());
		operate(0, 3, 0, 0, "abc");
		assertEquals("Scalar value is not a valid number.", message());
		// None of the failures added a list.
		assertEquals(3, store.getListCount());
	}

	@Test
	public void transformAppliesTheExpressionToEachValue() {
		MathTransformList screen = start(MathTransformList.class);
		List<Spinner> s = find(screen, Spinner.class);
		EditText expression = find(screen, EditText.class).get(0);
		Button transform = find(screen, Button.class).get(0);
		transform.performClick();
		assertEquals("You must enter the expression to be used for transforming the source list.", message());
		expression.setText("2*x+");
		transform.performClick();
		// A malformed expression shows the app's invalid-expression text from AppSettings.
		assertEquals(AppSettings.getInstance().getString(AppSettings.getInstance().messageExpressionInvalid).toString(), message());

		s.get(0).setSelection(1);
		s.get(1).setSelection(1);
		expression.setText("x^2/10");
		transform.performClick();
		assertTrue(screen.isFinishing());
		// With source list 1, each value becomes x^2/10, giving 10, 40 and 90, written into list
		// 0.
		assertArrayEquals(new double[] { 10, 40, 90 }, store.getList(0), 1e-9);
	}

	@Test
	public void withNoListsTheScreensShowOnlyANotice() {
		store.clear();
		assertEquals(0, find(start(ListOperations.class), Spinner.class).size());
		assertEquals(0, find(start(ScatterPlotChoice.class), Spinner.class).size());
		MathTransformList transform = start(MathTransformList.class);
		assertEquals(0, find(transform, Spinner.class).size());
		// Only checks that the menu item runs without throwing when no lists exist.
		shadowOf(transform).clickMenuItem(Menu.FIRST);
	}

	@Test
	public void rngGeneratesWholeNumbersInTheRangeAndSavesThemAsANewList() {
		RNG rng = Robolectric.buildActivity(RNG.class).setup().get();
		List<EditText> fields = find(rng, EditText.class);
		Button generate = find(rng, Button.class).get(0), save = find(rng, Button.class).get(1);
		generate.performClick();
		// Empty fields are rejected.
		assertEquals("Invalid Input values", message());

		fields.get(1).setText("2");
		fields.get(2).setText("4");
		fields.get(3).setText("-3");
		generate.performClick();
		// A negative count is rejected with the same message as empty fields.
		assertEquals("Invalid Input values", message());
		fields.get(3).setText("50");
		generate.performClick();
		boolean shown = false;
		for (TextView t : find(rng, TextView.class)) shown |= t.getText().toString().startsWith("Set is:{");
		assertTrue(shown);
		save.performClick();
		assertTrue(rng.isFinishing());
		double[] values = store.getList(2);
		assertEquals(50, values.length);
		// Fields 1 to 3 give the range 2 to 4 and the count 50, as these checks show. The saved
		// list lands at index 2 and holds only whole numbers in that range.
		for (double v : values) assertTrue(v == Math.rint(v) && v >= 2 && v <= 4);
	}

	@Test
	public void scatterPlotNeedsListsOfOneSizeAndOpensTheGraphWithThem() {
		store.addList(new double[] { 4, 5 });
		ScatterPlotChoice choice = Robolectric.buildActivity(ScatterPlotChoice.class).setup().get();
		List<Spinner> spinners = find(choice, Spinner.class);
		Button graph = find(choice, Button.class).get(0);
		// The Y spinner starts on the second list.
		assertEquals(1, spinners.get(1).getSelectedItemPosition());
		spinners.get(1).setSelection(2);
		graph.performClick();
		assertEquals(null, shadowOf(choice).getNextStartedActivity());
		// Lists of 3 and 2 values block the launch, and the message gives both sizes.
		assertEquals("The X list and the Y list must be the same size (3 and 2 values).", message());

		spinners.get(1).setSelection(1);
		graph.performClick();
		Intent intent = shadowOf(choice).getNextStartedActivity();
		assertEquals(Graph.class.getName(), intent.getComponent().getClassName());
		// The Graph intent turns equations off and carries the chosen lists as datax and datay.
		assertEquals(false, intent.getBooleanExtra("equations", true));
		assertArrayEquals(new double[] { 3, 1, 2 }, intent.getDoubleArrayExtra("datax"), 0);
		assertArrayEquals(new double[] { 10, 20, 30 }, intent.getDoubleArrayExtra("datay"), 0);
	}
}
