package com.telriRel.live.ui;

import com.telriRel.live.R;
import com.zalmetia.calculator.common.ui.matrix.TransformList;

/**
 * Transform list that uses the expression keyboard layout.
 */
public class MathTransformList extends TransformList {

	/**
	 * This is the only change from TransformList: key input uses the expression keyboard layout.
	 */
	@Override
	protected int getKeyboardLayoutId() {
		return R.layout.expression_keyboard;
	}
	
}
