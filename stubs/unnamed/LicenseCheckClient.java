/*
 * Stand-in for the licensing library's checker and its licence server, which cannot be had
 * here. It always refuses: no licence is ever granted.
 */
package unnamed;

import android.content.Context;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Asks the licence server whether this copy may be used.
 */
public class LicenseCheckClient {
	final Context context;
	final LicensePolicy policy;
	final String publicKey;

	public LicenseCheckClient(Context context, LicensePolicy policy, String publicKey) {
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	/**
	 * Reports the refusal to the callback at once.
	 */
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}

	/**
	 * Nothing to release: no server connection is made.
	 */
	public void destroy() {
	}
}
