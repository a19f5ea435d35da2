/*
 * Click handler that passes the stored activity to DialogHelper.hideKeyboard, then asks
 * ScatterPlotChoice to open the graph for the stored instance.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.telriRel.live.ui.ScatterPlotChoice;

public class ScatterPlotChoiceClickListener implements View.OnClickListener {
	final ScatterPlotChoice scatterPlotChoice;
	/**
	 * The Activity that DialogHelper.hideKeyboard acts on, stored apart from scatterPlotChoice.
	 */
	private final Activity activity;
	public ScatterPlotChoiceClickListener (ScatterPlotChoice scatterPlotChoice, Activity activity) {
		this.scatterPlotChoice = scatterPlotChoice;
		this.activity = activity;
	}
    /**
     * The soft keyboard is hidden before the graph opens.
     */
    public void onClick(View button) {
    	DialogHelper.hideKeyboard(activity);
    	ScatterPlotChoice.onOpenGraphRequested(scatterPlotChoice);
    }   
}
