/*
 * Stand-in for the licensing library's device fingerprint. The real library and its licence
 * server cannot be had here; the stand-in checker (LicenseCheckClient) always refuses.
 */
package unnamed;

/**
 * The salt, package name and device id a licence answer is tied to.
 */
public class LicenseFingerprint {
	/**
	 * @param deviceId  The device's ANDROID_ID; may be null.
	 */
	public LicenseFingerprint(byte[] salt, String packageName, String deviceId) {
	}
}
