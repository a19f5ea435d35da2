/*
 * Sends the user to the store listing for this app's own package, then closes MathPac whether or
 * not a store app could open the listing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telriRel.live.ui.MathPac;

/**
 * Buy button of the licence dialog: opens the app's store page, then finishes MathPac.
 */
public class MathPacBuyListener implements DialogInterface.OnClickListener {
	final MathPac mathPac;

	public MathPacBuyListener(MathPac mathPac) {
		this.mathPac = mathPac;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + mathPac.getPackageName()));
		try {
			mathPac.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app on this device; the activity still finishes.
		}
		mathPac.finish();
	}
}
