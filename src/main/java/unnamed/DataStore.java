/*
 * Process-wide map from string keys to arbitrary objects, through which screens hand data to one
 * another. It is created eagerly, and every access is synchronized on the single instance. Nothing
 * is persisted, so values last only as long as the process.
 */
package unnamed;

import java.util.HashMap;

/**
 * Data shared between screens under fixed keys, such as "zoomdata" and "matrix_data". It lives
 * in memory for as long as the process does.
 */
public class DataStore {

	/**
	 * Created when the class loads, so getInstance() needs no locking.
	 */
	private static final DataStore instance = new DataStore();

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	/**
	 * @return  The shared store.
	 */
	public static DataStore getInstance() {
		return instance;
	}

	/**
	 * @return  The value under the key, or null.
	 */
	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Removes the entry that holds this value (the same object).
	 */
	public synchronized void remove(Object value) {
		// Removes through the map's value view, which drops only the first entry it finds holding
		// the value, even if the value sits under several keys.
		values.values().remove(value);
	}

	/**
	 * Called at start-up. The store is kept in memory only, and the main menu is re-created
	 * while screens still rely on its values (the graph's zoom), so there is nothing to load or
	 * clear.
	 */
	public void load() {
	}
}
