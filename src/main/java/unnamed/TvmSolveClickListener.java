/*
 * Click handler that passes the stored activity to DialogHelper.hideKeyboard, then calls
 * TVMSolver.runSolve with the stored solver instance.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.telriRel.live.ui.TVMSolver;

public class TvmSolveClickListener implements View.OnClickListener {
	final TVMSolver tvmSolver;
	/**
	 * The Activity that DialogHelper.hideKeyboard acts on, stored apart from tvmSolver.
	 */
	private final Activity activity;
	public TvmSolveClickListener (TVMSolver tvmSolver, Activity activity) {
		this.tvmSolver = tvmSolver;
		this.activity = activity;
	}
    /**
     * The soft keyboard is hidden before the solve runs.
     */
    public void onClick(View button) {
    	DialogHelper.hideKeyboard(activity);
    	TVMSolver.runSolve(tvmSolver);
    }   
}
