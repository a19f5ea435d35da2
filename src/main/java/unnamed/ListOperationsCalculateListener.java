/*
 * Click handler that starts the calculation of a ListOperations screen through its static
 * calculate method.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.matrix.ListOperations;

/**
 * The Calculate button of the list operations screen.
 */
public class ListOperationsCalculateListener implements View.OnClickListener {
	final ListOperations listOperations;

	public ListOperationsCalculateListener(ListOperations listOperations) {
		this.listOperations = listOperations;
	}

	/**
	 * Runs the selected operation.
	 */
	public void onClick(View button) {
		ListOperations.calculate(listOperations);
	}
}
