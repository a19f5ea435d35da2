/*
 * Click handler that opens the list editor for the given calculation screen through
 * AbstractCalculation's static launcher.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractCalculation;

/**
 * The button shown when a calculation lacks data lists: opens the list editor.
 */
public class DataListsButtonListener implements View.OnClickListener {
	final AbstractCalculation calculation;

	public DataListsButtonListener(AbstractCalculation calculation) {
		this.calculation = calculation;
	}

	public void onClick(View view) {
		AbstractCalculation.launchListEditor(calculation);
	}
}
