/*
 * Turns a layout of Buttons into an on-screen keyboard that edits whichever EditText has the
 * window's focus. The constructor inflates the layout into this view and walks the view tree to
 * hook every Button. Each click reads the key's command and applies it to the field's text and
 * selection.
 */
package com.zalmetia.calculator.common.ui.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen keyboard inflated from a layout of Buttons. A key types into the activity's focused
 * EditText: its tag, when set, is the text to insert or one of the commands DEL, CLR, LEFT, RIGHT
 * and HIDE; otherwise its label is inserted.
 */
public class CustomKeyboard
extends LinearLayout implements View.OnClickListener {
    private final Activity activity;
    
    /**
     * Inflates the keyboard layout into this view and listens to every key.
     */
    public CustomKeyboard(final Activity activity, final int layoutId) {
        super(activity);
        this.activity = activity;
        this.setOrientation(VERTICAL);
        // Attaching to this view makes the layout's root a child of the keyboard.
        LayoutInflater.from(activity).inflate(layoutId, this, true);
        this.listenToKeys(this);
    }
    
    // Keys do not take focus, so the field being edited keeps it.
    private void listenToKeys(final View view) {
        if (view instanceof Button) {
            view.setOnClickListener(this);
            view.setFocusable(false);
        }
        else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)view;
            // Recurses through nested groups, so keys at any depth are hooked.
            for (int i = 0; i < group.getChildCount(); ++i) {
                this.listenToKeys(group.getChildAt(i));
            }
        }
    }
    
    /**
     * Applies the pressed key to the focused EditText at its selection. Without a focused
     * EditText only HIDE has an effect.
     */
    @Override
    public void onClick(final View key) {
        final String command = key.getTag() != null ? key.getTag().toString() : ((Button)key).getText().toString();
        // Checked before the focus, so HIDE works with no field focused.
        if ("HIDE".equals(command)) {
            this.setVisibility(GONE);
            return;
        }
        final View focus = this.activity.getWindow().getCurrentFocus();
        if (!(focus instanceof EditText)) {
            return;
        }
        final EditText field = (EditText)focus;
        final Editable text = field.getText();
        // The selection ends can come in either order and are -1 with no selection, hence the min,
        // the max and the floor at 0.
        final int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        final int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        if ("DEL".equals(command)) {
            if (start < end) {
                text.delete(start, end);
            }
            else if (start > 0) {
                // With no selection, the character before the cursor goes; at position 0 nothing
                // does.
                text.delete(start - 1, start);
            }
        }
        else if ("CLR".equals(command)) {
            text.clear();
        }
        else if ("LEFT".equals(command)) {
            // Collapses any selection to one place left of its start.
            Selection.setSelection(text, Math.max(0, start - 1));
        }
        else if ("RIGHT".equals(command)) {
            // Collapses the selection to one place right of its end, at most the text length.
            Selection.setSelection(text, Math.min(text.length(), end + 1));
        }
        else {
            // Inserts the key's text or replaces the selection with it: with text 12+3 and the
            // cursor after 12, a key tagged sin( gives 12sin(+3.
            text.replace(start, end, command);
        }
    }
}
