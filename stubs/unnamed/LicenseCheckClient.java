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
	/**
	 * Arguments are ignored; the library's checker instead decodes the key here and throws if it
	 * is malformed.
	 */
	public LicenseCheckClient(Context context, LicensePolicy policy, String publicKey) {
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
