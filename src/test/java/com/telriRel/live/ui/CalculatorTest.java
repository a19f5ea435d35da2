/*
 * Drives the calculator screen through its own key buttons. Each test builds a fresh activity,
 * finds keys by their visible text with a depth-first walk of the window, clicks them in order,
 * and reads the display's text after each batch. Symbol keys are looked up by their string
 * resources, so the tests follow whatever those resources hold. Error cases are checked through
 * the latest alert dialog Robolectric has recorded.
 */
package com.telriRel.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telriRel.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Calculator driven as a user does: press keys by their labels, read the display. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private Calculator calculator;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so the whole key layout
        // exists before any test presses a key.
        calculator = Robolectric.buildActivity(Calculator.class).setup().get();
    }

    /**
     * Returns the first Button, in depth-first child order, whose text equals the label exactly,
     * or null when nothing in the tree matches.
     */
    private Button key(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = key(((ViewGroup) view).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    // Presses the keys and returns the display's text.
    private String press(String... labels) {
        // Keys are clicked one at a time in the given order. With no labels the call only reads
        // the display, which is how the starting "0" is checked. A missing label fails with its
        // name rather than a NullPointerException.
        View root = calculator.getWindow().getDecorView();
        for (String label : labels) {
            Button b = key(root, label);
            assertNotNull("no key " + label, b);
            b.performClick();
        }
        return display().getText().toString();
    }

    // The display is the first view of the calculator's layout.
    private TextView display() {
        ViewGroup content = calculator.findViewById(android.R.id.content);
        // The casts assume the layout root is a ViewGroup whose first child is a TextView; a
        // reordered layout makes this throw ClassCastException.
        return (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private String s(int id) {
        return calculator.getString(id);
    }

    @Test
    public void evaluatesWithPrecedenceAndContinuesFromTheResult() {
        assertEquals("0", press());
        // Entry is shown verbatim until = is pressed. = then evaluates 3*4 before the addition, so
        // 2+12 gives 14.
        assertEquals("2+3*4", press("2", "+", "3", "*", "4"));
        assertEquals("14", press("="));
        // An operator pressed right after a result continues from it: 14÷2 = 7. A digit starts a
        // new entry instead, so the next line shows 2^3, not 72^3.
        assertEquals("7", press(s(R.string.calc_divide), "2", "="));
        assertEquals("2^3", press("2", "^", "3"));
        // After clearing, 2 followed by π is read as a product, 2·3.14159265…, shown to ten
        // significant digits.
        assertEquals("6.283185307", press(s(R.string.calc_clear), "2", s(R.string.calc_pi), "="));
        // Root and square keys act at once on the current entry: √9 = 3, then 3² = 9, and ∛8 = 2
        // the same way.
        assertEquals("3", press("9", s(R.string.calc_square_root)));
        assertEquals("9", press(s(R.string.calc_x_square)));
        assertEquals("2", press("8", s(R.string.calc_cube_root)));
    }

    @Test
    public void trigFollowsTheAngleKey() {
        String deg = s(R.string.calc_degrees);
        String rad = s(R.string.calc_radians);
        assertEquals("0.5", press("3", "0", "sin"));
        assertEquals("0", press("9", "0", "cos"));
        press(deg);
        assertNotNull("angle key shows the radians label", key(calculator.getWindow().getDecorView(), rad));
        // sin(30) in radians is about -0.988, so after the press the key computes in radians and
        // its label names radians. Pressing it again returns to degrees, where tan(45) = 1.
        assertEquals("-0.9880316241", press("3", "0", "sin"));
        press(rad);
        assertEquals("1", press("4", "5", "tan"));
    }

    @Test
    public void memoryDeleteAndClear() {
        assertEquals("0", press(s(R.string.calc_memory_out)));
        press(s(R.string.calc_clear), "1", "2", s(R.string.calc_memory_in), s(R.string.calc_clear));
        // M out inserts the stored entry (12) as text, so further keys can extend it before it is
        // evaluated.
        assertEquals("12+1", press(s(R.string.calc_memory_out), "+", "1"));
        assertEquals("13", press("="));
        // After the result 13, typing starts a fresh entry; del removes the last key, and π goes
        // as one key.
        assertEquals("12", press("1", "2", "3", s(R.string.calc_del)));
        assertEquals("12", press(s(R.string.calc_pi), s(R.string.calc_del)));
        assertEquals("0", press(s(R.string.calc_clear)));
    }

    @Test
    public void invalidEntryShowsErrorDialogAndKeepsEntry() {
        // An unbalanced entry stays as typed and raises the invalid-expression dialog. Dismissing
        // it lets the user finish the entry, giving (2)+3 = 5.
        assertEquals("(2", press("(", "2", "="));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(s(R.string.message_expression_invalid),
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("5", press(")", "+", "3", "="));
        // ShadowAlertDialog.reset() leaves the latest dialog in place, so each error is checked
        // as a new latest dialog.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("1÷0", press("1", s(R.string.calc_divide), "0", "="));
        assertNotSame("1÷0 is an error", before, ShadowAlertDialog.getLatestDialog());
        before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        press(s(R.string.calc_memory_in));
        // Storing an entry that fails also raises a dialog and leaves memory as it was, so M out
        // still yields 0.
        assertNotSame("M in of 1÷0 is an error", before, ShadowAlertDialog.getLatestDialog());
        assertEquals("0", press(s(R.string.calc_clear), s(R.string.calc_memory_out)));
    }
}
