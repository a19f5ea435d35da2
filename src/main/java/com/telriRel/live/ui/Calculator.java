/*
 * Builds a keypad calculator in code: a display above seven rows of buttons. On each click the
 * button's visible label goes to a KeyHandler, which is an AngleToggleKey given this activity and
 * the degrees key. A CalcException from the handler is shown in an error dialog, and setDisplay
 * replaces the display's text.
 */
package com.telriRel.live.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telriRel.live.R;

import unnamed.AngleToggleKey;
import unnamed.CalcException;
import unnamed.CalculatorDismissListener;
import unnamed.KeyHandler;
import unnamed.KeypadHost;

/**
 * Keypad calculator: a display above rows of keys. Each key sends its label to the key handler,
 * which builds the entry and evaluates it on "=". An entry that cannot be evaluated is reported
 * in a dialog and kept.
 */
public class Calculator extends Activity implements KeypadHost, View.OnClickListener {

    private TextView display;
    private KeyHandler handler;

    /**
     * Builds the display and the keypad; the angle key starts in degrees.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.calculator);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        display = new TextView(this);
        // 32 scaled pixels, so the digits follow the user's font size setting.
        display.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        display.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        display.setPadding(8, 8, 8, 8);
        layout.addView(display, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // One label per key, row by row. The first label must stay the degrees key, because the
        // first button made is handed to the handler as the angle key.
        String[][] rows = {
            {getString(R.string.calc_degrees), getString(R.string.calc_memory_in),
                getString(R.string.calc_memory_out), getString(R.string.calc_del), getString(R.string.calc_clear)},
            {"sin", "cos", "tan", getString(R.string.calc_square_root), getString(R.string.calc_cube_root)},
            {"(", ")", getString(R.string.calc_x_square), "^", getString(R.string.calc_divide)},
            {"7", "8", "9", "*", getString(R.string.calc_pi)},
            {"4", "5", "6", "-"},
            {"1", "2", "3", "+"},
            {"0", ".", "="}};
        Button angleButton = null;
        for (String[] labels : rows) {
            LinearLayout row = new LinearLayout(this);
            for (String label : labels) {
                Button key = new Button(this);
                key.setText(label);
                key.setOnClickListener(this);
                // Width 0 with weight 1 splits each row evenly, so keys in the shorter rows of
                // four or three are wider.
                row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // Only the very first button is kept: the degrees key in row 0.
                if (angleButton == null) {
                    angleButton = key;
                }
            }
            // Height 0 with weight 1 gives every row an equal share of the height the display
            // leaves.
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(layout);
        // Made after all keys exist, so the angle key it is given is already in the layout.
        handler = new AngleToggleKey(this, angleButton, this);
    }

    /**
     * Sends the pressed key's label to the handler; an invalid entry shows an error dialog.
     */
    public void onClick(View v) {
        try {
            // The handler gets the text as shown, so labels read from string resources reach it in
            // their displayed form.
            handler.handleInput(((Button) v).getText().toString());
        } catch (CalcException e) {
            new AlertDialog.Builder(this).setTitle(R.string.error).setMessage(e.getMessage())
                    .setPositiveButton(R.string.ok, new CalculatorDismissListener(this)).show();
        }
    }

    /**
     * Shows the entry or result.
     */
    public void setDisplay(CharSequence text) {
        display.setText(text);
    }
}
