/*
 * Adapts the spinner callback to a static handler on AbstractEquations, passing the bound screen
 * along with every callback argument unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.calculator.common.ui.AbstractEquations;

/**
 * Tells an equations screen that a row's type spinner changed, so it shows or hides the range.
 */
public class RowWatcher implements AdapterView.OnItemSelectedListener {
	private final AbstractEquations activity;

	/** Creates the watcher for an equations screen. */
	public RowWatcher(AbstractEquations activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		AbstractEquations.onSpinnerItemSelected(activity, parent, view, position, id);
	}

	/**
	 * Left empty, so when the spinner loses its selection the screen keeps the range shown or
	 * hidden as it last was.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
