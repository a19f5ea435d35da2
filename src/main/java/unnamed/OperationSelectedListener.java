/*
 * Spinner listener that, on any selection, calls ListOperations.updateVisibility on the
 * ListOperations screen it was given. The position and id are not read, and clearing the selection
 * does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.zalmetia.calculator.common.ui.matrix.ListOperations;

/**
 * The operation spinner of the list operations screen: shows the rows the chosen operation needs.
 */
public class OperationSelectedListener implements AdapterView.OnItemSelectedListener {
	final ListOperations listOperations;

	public OperationSelectedListener(ListOperations listOperations) {
		this.listOperations = listOperations;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ListOperations.updateVisibility(listOperations);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
