/*
 * Click handler for an equations screen's Graph button; it passes its screen to the static
 * AbstractEquations.launchGraph, where all the work is done.
 */
package unnamed;

import android.view.View;

import com.zalmetia.calculator.common.ui.AbstractEquations;

/**
 * The Graph button of an equations screen: saves the equations and opens the graph.
 */
public class GraphButtonListener implements View.OnClickListener {
	private final AbstractEquations activity;

	/** Creates the listener for an equations screen. */
	public GraphButtonListener(AbstractEquations activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AbstractEquations.launchGraph(activity);
	}
}
