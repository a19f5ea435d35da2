/*
 * Click handler for a graph calculation panel: it hides the keyboard, then runs the panel's
 * calculation and, only on success, shows the results and marks the graph.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.graphing.calculations.GraphCalculationLayout;

/**
 * Runs a graph calculation panel's calculation, then shows its results and marks the graph.
 */
public class CalculateListener implements View.OnClickListener {
	final GraphCalculationLayout layout;

	public CalculateListener(GraphCalculationLayout layout) {
		this.layout = layout;
	}

	public void onClick(View v) {
		DialogHelper.hideKeyboard(layout.activity);
		// calculate() reports whether it produced results; when it returns false, the results view
		// and the graph are left as they were.
		if (layout.calculate()) {
			layout.showResults();
			layout.applyToGraph();
		}
	}
}
