/*
 * Bound to one transform lists screen. A click passes it to the static
 * TransformList.triggerTransform; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.matrix.TransformList;

/**
 * The Transform button of the transform lists screen.
 */
public class TransformButtonListener implements View.OnClickListener {
	final TransformList transformList;

	public TransformButtonListener(TransformList transformList) {
		this.transformList = transformList;
	}

	/**
	 * Applies the expression to the source list.
	 */
	public void onClick(View button) {
		TransformList.triggerTransform(transformList);
	}
}
