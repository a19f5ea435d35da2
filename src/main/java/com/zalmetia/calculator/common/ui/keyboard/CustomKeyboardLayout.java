package com.zalmetia.calculator.common.ui.keyboard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds exactly two children: the content at index 0 and the keyboard at index 1.
 */
public class CustomKeyboardLayout
extends LinearLayout {
    public CustomKeyboardLayout(final Context context) {
        super(context);
    }
    
    @Override
    public void addView(final View view) {
        // This check covers only the one-argument addView. Adding when two children already exist
        // throws.
        if (this.getChildCount() > 1) {
            throw new RuntimeException("CustomKeyboardLayout can only have 2 children");
        }
        super.addView(view);
    }
    
    // The content fills the space above the keyboard; the keyboard sits at the bottom when visible.
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Both children must be present, because getChildAt returns null for a missing index.
        final View content = this.getChildAt(0);
        final View keyboard = this.getChildAt(1);
        // Only GONE frees the keyboard's space. An INVISIBLE keyboard still keeps its measured
        // height reserved below the content.
        int keyboardHeight = keyboard.getMeasuredHeight();
        if (keyboard.getVisibility() == View.GONE) {
            keyboardHeight = 0;
        }
        content.layout(left, top, right, bottom - keyboardHeight);
        if (keyboard.getVisibility() != View.GONE) {
            keyboard.layout(left, bottom - keyboardHeight, right, bottom);
        }
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measuring is left to LinearLayout, except that the keyboard is measured again at the full
        // width (a horizontal LinearLayout leaves it none beside the content). Placement is done
        // entirely in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final View k = this.getChildAt(1);
        if (k != null) k.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
