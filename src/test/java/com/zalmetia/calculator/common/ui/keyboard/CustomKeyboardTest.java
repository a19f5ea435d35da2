/*
 * Drives the expression keyboard on the sequence screen, which is NumberSet started with calc type
 * 0 under Robolectric. The test finds the formula field and each key button by searching the
 * window's view tree with find. It clicks a fixed key sequence and checks the resulting text and
 * cursor position. Then it checks that Back hides the keyboard and that clicking the field shows
 * it again. Every lookup goes through find, so a lookup returns the first match in tree order.
 */
package com.zalmetia.calculator.common.ui.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telriRel.live.ui.NumberSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expression keyboard on a screen that uses it (the sequence screen). */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardTest {

    /**
     * Depth-first, pre-order search that returns the view itself, or else the first matching
     * descendant, or null. A null label matches any instance of type. A non-null label casts the
     * match to Button, so it only works when type is Button or a subclass.
     */
    private static View find(View view, Class<?> type, String label) {
        if (type.isInstance(view) && (label == null || ((Button) view).getText().toString().equals(label))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), type, label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void keysEditTheFocusedFieldAtItsCursorAndBackHidesTheKeyboard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberSet.class)
                .putExtra(NumberSet.EXTRA_CALC_TYPE, 0);
        NumberSet screen = Robolectric.buildActivity(NumberSet.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        EditText formula = (EditText) find(root, EditText.class, null);
        formula.setText("");
        formula.requestFocus();
        // Trace: "n", "^", "2" give "n^2". Two "←" put the cursor after n, and "+1" makes "n+1^2"
        // with the cursor at 3. "→" moves past "^", and "Del" removes the character before the
        // cursor, giving "n+12". "3" gives "n+132", and "√" inserts "sqrt(", giving "n+13sqrt(2"
        // with the cursor at 9.
        for (String key : new String[] {"n", "^", "2", "←", "←", "+", "1", "→", "Del", "3", "√"}) {
            find(root, Button.class, key).performClick();
        }
        assertEquals("n+13sqrt(2", formula.getText().toString());
        assertEquals(9, formula.getSelectionStart());

        View keyboard = find(root, CustomKeyboard.class, null);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Back is delivered by calling the activity's onKeyDown directly, so the screen's own key
        // handling is what must hide the keyboard.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, keyboard.getVisibility());
        formula.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }
}
