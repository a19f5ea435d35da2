/*
 * Stand-in for the licensing library's callback interface. The real library and its licence
 * server cannot be had here; the stand-in checker (unnamed.LicenseCheckClient) always refuses.
 */
package com.android.vending.licensing;

/**
 * Receives the outcome of a licence check.
 */
public interface LicenseCheckerCallback {

	/**
	 * Errors a check can end with instead of an answer.
	 */
	enum LicenseStatus {
	}

	/**
	 * The licence allows use.
	 */
	void a();

	/**
	 * The check could not be made.
	 */
	void a(LicenseStatus status);

	/**
	 * The licence does not allow use.
	 */
	void b();
}
