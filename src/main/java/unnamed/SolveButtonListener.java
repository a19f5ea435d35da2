/*
 * Bound to one calculation screen. A click shows results only when canCalculate allows it, and
 * otherwise does nothing.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractCalculation;

/**
 * The Solve button: shows the results when the inputs give some, as the Solve menu item does.
 */
public class SolveButtonListener implements View.OnClickListener {
	final AbstractCalculation calculation;

	public SolveButtonListener(AbstractCalculation calculation) {
		this.calculation = calculation;
	}

	public void onClick(View view) {
		if (calculation.canCalculate()) {
			calculation.showResults();
		}
	}
}
