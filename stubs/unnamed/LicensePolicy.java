/*
 * Stand-in for the licensing library's policy. The real library and its licence server cannot
 * be had here; the stand-in checker (LicenseCheckClient) always refuses.
 */
package unnamed;

import android.content.Context;

/**
 * Decides from the server's answers whether use is allowed; here it holds nothing.
 */
public class LicensePolicy {
	public LicensePolicy(Context context, LicenseFingerprint fingerprint) {
	}
}
