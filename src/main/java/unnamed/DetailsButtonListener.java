/*
 * Click handler that, when the screen can calculate, shows the results and then calls the screen's
 * onInputsAdded hook, in that order.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractCalculation;

/**
 * The Details button: shows the results, then runs the screen's onInputsAdded hook, as the
 * Details menu item does.
 */
public class DetailsButtonListener implements View.OnClickListener {
	final AbstractCalculation calculation;

	public DetailsButtonListener(AbstractCalculation calculation) {
		this.calculation = calculation;
	}

	public void onClick(View view) {
		// When canCalculate() is false, the click does nothing.
		if (calculation.canCalculate()) {
			calculation.showResults();
			calculation.onInputsAdded();
		}
	}
}
