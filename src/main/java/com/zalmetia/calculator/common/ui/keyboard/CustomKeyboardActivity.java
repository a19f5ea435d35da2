/*
 * Activity base that places a custom on-screen keyboard below the content view. onCreate() builds
 * the keyboard, its controller and the two-child CustomKeyboardLayout. setContentView(View)
 * registers every leaf view with the controller, stacks the content and keyboard in that layout,
 * and installs the layout as the real content. While the keyboard is visible, BACK only hides it.
 * Subclasses supply the keyboard layout resource through getKeyboardLayoutId().
 */
package com.zalmetia.calculator.common.ui.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.KeyboardController;

public abstract class CustomKeyboardActivity
extends Activity {
    private CustomKeyboard keyboard;
    private KeyboardController keyboardController;
    private CustomKeyboardLayout keyboardLayout;
    private View contentView;
    
    // Registers every leaf view of the hierarchy with the keyboard controller.
    private void registerViews(final View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup)view;
            for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                registerViews(viewGroup.getChildAt(i));
            }
        }
        else {
            registerView(view);
        }
    }
    
    /**
     * Subclasses can also call this for views added after setContentView(), because the recursive
     * walk only sees the hierarchy passed in then.
     */
    protected void registerView(final View view) {
        this.keyboardController.register(view);
    }
    
    protected abstract int getKeyboardLayoutId();
    
    public void requestLayoutUpdate() {
        this.keyboardLayout.requestLayout();
    }
    
    public void hideKeyboard() {
        this.keyboardController.hide();
    }
    
    public void showKeyboard() {
        this.keyboardController.show();
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Must run before setContentView(View), which uses all three objects created here.
        this.keyboard = new CustomKeyboard(this, this.getKeyboardLayoutId());
        this.keyboardController = new KeyboardController(this, this.keyboard);
        (this.keyboardLayout = new CustomKeyboardLayout(this)).setTag("_mMainLayout");
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // While the keyboard shows, BACK only hides it and the event is consumed. onKeyUp does the
        // same, so the activity does not also handle the key.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.keyboard.getVisibility() == View.VISIBLE) {
            this.keyboardController.hide();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && this.keyboard.getVisibility() == View.VISIBLE) {
            this.keyboardController.hide();
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
    
    @Override
    public void setContentView(final View view) {
        // Call at most once: after a second call the layout already has more than one child, so
        // adding the keyboard again throws.
        this.registerViews(view);
        this.contentView = view;
        this.keyboardLayout.addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.keyboardLayout.addView(this.keyboard);
        // The keyboard starts visible, so the first BACK press only hides it.
        this.keyboard.setVisibility(View.VISIBLE);
        super.setContentView(this.keyboardLayout);
    }
}
