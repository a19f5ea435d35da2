package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telriRel.live.ui.TVMSolver;

/**
 * Refreshes the TVMSolver input state each time the spinner selection changes.
 */
public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final TVMSolver tvmSolver;
	public SpinnerItemSelectedListener(TVMSolver tvmSolver) {
		this.tvmSolver = tvmSolver;
	}
	
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {

		// Runs on every selection, including reselection by code.
		TVMSolver.refreshInputState(tvmSolver);

	}

	/*
		   We are required to implement both onItemSelected(...) and onNothingSelected(...)
		   as part of the OnItemSelectedListener interface
	*/
	public void onNothingSelected(AdapterView parent) {
    }
}
