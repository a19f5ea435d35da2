/*
 * Android text field whose constructor presets it to fill the parent's width, with a fixed
 * 40-pixel height and 18sp text.
 */
package com.zalmetia.calculator.common.ui;

import android.content.Context;
import android.view.ViewGroup;

public class EditText extends android.widget.EditText {
  private static final float TEXT_SIZE_SP = 18;
  private static final int DEFAULT_HEIGHT = 40;
	
	public EditText(Context context) {
		super(context);
		
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		          DEFAULT_HEIGHT));
		this.setTextSize(TEXT_SIZE_SP);
	}
}
