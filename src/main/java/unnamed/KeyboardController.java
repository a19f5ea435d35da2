/*
 * Keeps the system soft keyboard hidden for an activity and shows or hides its CustomKeyboard
 * instead. The constructor fixes the window's soft-input mode. register hooks EditTexts so that
 * focusing or touching them calls show. show and hide change the keyboard's visibility, then ask
 * the activity to update its layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalmetia.calculator.common.ui.keyboard.CustomKeyboard;
import com.zalmetia.calculator.common.ui.keyboard.CustomKeyboardActivity;

/**
 * Shows and hides an activity's custom keyboard. Registered input fields keep the system keyboard
 * away and bring the custom one back when they are touched or take focus.
 */
public class KeyboardController {
    private final CustomKeyboardActivity activity;
    private final CustomKeyboard keyboard;
    
    public KeyboardController(final CustomKeyboardActivity activity, final CustomKeyboard keyboard) {
        this.activity = activity;
        this.keyboard = keyboard;
        // Stops the system keyboard from opening by itself when a field takes focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    
    /**
     * Connects an input field to the keyboard. Views that are not EditTexts are ignored.
     */
    public void register(final View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        final EditText field = (EditText)view;
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    show();
                }
            }
        });
        // A click handler is needed as well, because touching a field that already has focus fires
        // no focus change.
        field.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                show();
            }
        });
    }
    
    /**
     * Shows the custom keyboard and hides the system one.
     */
    public void show() {
        this.keyboard.setVisibility(View.VISIBLE);
        final InputMethodManager manager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token belongs to the whole window rather than one field.
        manager.hideSoftInputFromWindow(this.activity.getWindow().getDecorView().getWindowToken(), 0);
        this.activity.requestLayoutUpdate();
    }
    
    /**
     * Removes the keyboard and frees its space.
     */
    public void hide() {
        // GONE, unlike INVISIBLE, gives the keyboard's space back to the layout.
        this.keyboard.setVisibility(View.GONE);
        this.activity.requestLayoutUpdate();
    }
}
