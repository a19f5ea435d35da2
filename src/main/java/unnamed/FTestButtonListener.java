/*
 * Click handler that shows the calculation's results only when canCalculate allows it; otherwise
 * the click does nothing.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractCalculation;

/**
 * The F Test button: runs the test on the inputs and shows its results.
 */
public class FTestButtonListener implements View.OnClickListener {
	final AbstractCalculation calculation;

	public FTestButtonListener(AbstractCalculation calculation) {
		this.calculation = calculation;
	}

	public void onClick(View view) {
		if (calculation.canCalculate()) {
			calculation.showResults();
		}
	}
}
