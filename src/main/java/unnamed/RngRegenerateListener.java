/*
 * Click handler that asks RNG to generate and shows the results only when onGenerateRequested
 * returns true.
 */
package unnamed;

import android.view.View;

import com.telriRel.live.ui.RNG;

public class RngRegenerateListener implements View.OnClickListener {
	final RNG rng;
	public RngRegenerateListener(RNG rng) {
		this.rng = rng;
	}

	public void onClick(View button) {
    	if (RNG.onGenerateRequested(rng)) {
			RNG.onShowResultsRequested(rng);
    	}
    }   
}
