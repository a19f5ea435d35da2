/*
 * Binds one RNG screen when it is built. The clicked view is ignored, so any button can share one
 * instance.
 */
package unnamed;

import android.view.View;

import com.telriRel.live.ui.RNG;

public class RngSaveListener implements View.OnClickListener {
	final RNG rng;
	public RngSaveListener(RNG rng) {
		this.rng = rng;
	}

	/**
	 * Forwards the click to RNG.onSaveRequested.
	 */
	public void onClick(View button) {
    	RNG.onSaveRequested(rng);
    }   
}
