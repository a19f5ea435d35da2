/*
 * One eagerly created instance is shared through getInstance. Its check reads the external storage
 * state on every call, so the answer follows mounts and unmounts.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * Tells whether external storage is mounted, for the start-up warning.
 */
public class StorageChecker {

	private static final StorageChecker instance = new StorageChecker();

	/**
	 * @return  The shared checker.
	 */
	public static StorageChecker getInstance() {
		return instance;
	}

	/**
	 * Called by the start screen; the check needs no context.
	 */
	public void register(Context context) {
	}

	/**
	 * @return  Whether external storage is mounted for reading and writing.
	 */
	public boolean isStorageAvailable() {
		// A read-only mount reports a different state, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
