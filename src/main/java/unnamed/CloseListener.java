/*
 * Click handler that hides the keyboard, detaches the graph calculation panel from its parent view
 * and resets what the panel applied to the graph.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.zalmetia.calculator.common.ui.graphing.calculations.GraphCalculationLayout;

/**
 * Closes a graph calculation panel and clears what it drew on the graph.
 */
public class CloseListener implements View.OnClickListener {
	final GraphCalculationLayout layout;

	public CloseListener(GraphCalculationLayout layout) {
		this.layout = layout;
	}

	public void onClick(View v) {
		DialogHelper.hideKeyboard(layout.activity);
		// Removal happens only while the panel is attached to a ViewGroup; a second click finds no
		// parent and just resets the graph again.
		if (layout.getParent() instanceof ViewGroup)
			((ViewGroup) layout.getParent()).removeView(layout);
		// The reset runs whether or not the panel was attached.
		layout.resetGraph();
	}
}
