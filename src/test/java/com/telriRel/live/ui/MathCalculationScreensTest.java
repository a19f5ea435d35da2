/*
 * Drives the Math Calculations screens through Robolectric. start builds a screen from an Intent
 * that may carry a calc_type extra. calculate types into the screen's text fields in view-tree
 * order and presses Calculate, and shown or dialogMessage then read back what the screen displays.
 * Each test runs a worked case and a rejected input on the same activity, so a later calculate
 * sees the fields and results that an earlier one left behind.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Math Calculations screens run from the Intents their menu sends: fields typed, Calculate
 * pressed, the shown text read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MathCalculationScreensTest {

	/**
	 * With a null calcType no calc_type extra is sent at all, which is how the TVM screen is
	 * started; setup runs create, start and resume, so the layout exists before any field is
	 * looked up.
	 */
	private static Activity start(Class<? extends Activity> screen, Integer calcType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (calcType != null) {
			intent.putExtra("calc_type", calcType.intValue());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Walks depth-first with each parent before its children, so EditTexts come out in layout
	 * order, and calculate relies on that order to pair values with fields.
	 */
	private static List<View> views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Fills the text fields in screen order (null skips one), then presses Calculate. */
	private static List<View> calculate(Activity a, String... values) {
		List<View> all = views(a.getWindow().getDecorView(), new ArrayList<View>());
		int k = 0;
		for (View v : all) {
			// k advances for a null entry too, so a null keeps its slot and leaves that field's
			// text as it was; fields past the end of values are not touched, and an empty string,
			// unlike null, does replace the text.
			if (v instanceof EditText && k < values.length && values[k++] != null) {
				((EditText) v).setText(values[k - 1]);
			}
		}
		for (View v : all) {
			if (v instanceof Button && ((Button) v).getText().toString().equals("Calculate")) {
				v.performClick();
			}
		}
		// Idling the main looper runs whatever the click posted, such as showing a dialog, before
		// the view tree is collected again afresh.
		ShadowLooper.idleMainLooper();
		return views(a.getWindow().getDecorView(), new ArrayList<View>());
	}

	private static String shown(List<View> all) {
		StringBuilder text = new StringBuilder();
		for (View v : all) {
			// EditText is itself a TextView, so it is excluded to keep typed input out of the
			// result; every shown label ends in a newline, which lets a test match several
			// consecutive lines.
			if (v instanceof TextView && !(v instanceof EditText) && v.isShown()) {
				text.append(((TextView) v).getText()).append('\n');
			}
		}
		return text.toString();
	}

	private static String dialogMessage() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Returns null once the latest dialog has been dismissed; with no dialog ever shown, d is
		// null and isShowing throws.
		return d.isShowing() ? Shadows.shadowOf(d).getMessage().toString() : null;
	}

	@Test
	public void slopeShowsLineAndRejectsEqualX() {
		Activity a = start(Calculation.class, 1);
		String text = shown(calculate(a, "1", "3", "3", "7"));
		// For the points (1,3) and (3,7): m = (7-3)/(3-1) = 2 and b = 3 - 2·1 = 1.
		assertTrue(text, text.contains("Slope m = 2\ny-intercept b = 1\nEquation = y = 2x + 1\n"));
		calculate(a, "2", "3", "2", "7");
		assertEquals("x1 equals x2: the line is vertical (x = 2) and has no slope.", dialogMessage());
	}

	@Test
	public void quadraticShowsRootsAndFactors() {
		Activity a = start(Calculation.class, 0);
		calculate(a, "1", "0", "1");
		String text = shown(calculate(a, "2", "5", "3"));
		// For 2x²+5x+3, the discriminant is 25-24 = 1 and the roots are (-5±1)/4, that is -1 and
		// -1.5.
		assertTrue(text, text.contains("2x² + 5x + 3 = 0\nDiscriminant = 1\nRoot 1 = -1\nRoot 2 = -1.5\n"
				+ "Factored form = (x + 1)(2x + 3)\n"));
		// The result of the earlier x²+1 run must be replaced, not appended to.
		assertTrue(text, !text.contains("x² + 1 = 0"));
	}

	@Test
	public void sequenceAndSum() {
		Activity a = start(NumberSet.class, 0);
		// n² for n from 1 to 4 in steps of 1; a start of 1.5 must be rejected, and calc_type 1
		// gives the sum 1+4+9+16 = 30.
		assertTrue(shown(calculate(a, "n^2", "1", "4", "1")).contains("Set is:{1, 4, 9, 16}"));
		calculate(a, "n^2", "1.5", "4", "1");
		assertEquals("One or more numbers are not valid.", dialogMessage());
		assertTrue(shown(calculate(start(NumberSet.class, 1), "n^2", "1", "4", "1")).contains("Sum:30"));
	}

	private static List<String> fields(List<View> all) {
		List<String> res = new ArrayList<String>();
		for (View v : all) {
			if (v instanceof EditText) {
				res.add(((EditText) v).getText().toString());
			}
		}
		return res;
	}

	@Test
	public void tvmSolvesPaymentThenPeriods() {
		Activity a = start(TVMSolver.class, null);
		// The empty first field clears N so the whole-number check fires; the null leaves the
		// fourth field, which receives the payment, untouched.
		calculate(a, "", "6", "10000", null, "0", "12");
		assertEquals("Please check the input for N. It must contain only whole numbers", dialogMessage());
		List<View> all = calculate(a, "60", "6", "10000", null, "0", "12");
		// With N 60, 6, 10000, 0 and 12 typed, the solved payment -193.328 is written into the
		// fourth field.
		assertEquals("-193.328", fields(all).get(3));
		for (View v : all) {
			if (v instanceof Spinner) {
				((Spinner) v).setSelection(2);
			}
		}
		ShadowLooper.idleMainLooper();
		// After the spinner change, that payment is typed back in with the first field skipped,
		// and the first field must read 60.
		assertEquals("60", fields(calculate(a, null, "6", "10000", "-193.328", "0", "12")).get(0));
	}
}
