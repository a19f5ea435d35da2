package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * Tells whether external storage is mounted, for the start-up warning.
 */
public class StorageChecker {

	private static final StorageChecker instance = new StorageChecker();

	private Context context;

	/**
	 * @return  The shared checker.
	 */
	public static StorageChecker getInstance() {
		return instance;
	}

	/**
	 * Keeps the application context of the given one.
	 */
	public void register(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * @return  Whether external storage is mounted for reading and writing.
	 */
	public boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
