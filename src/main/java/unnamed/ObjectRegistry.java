/*
 * Singleton map from sequential long ids to objects: store hands out the next id and retrieve
 * looks it up, both synchronized on the one shared instance.
 */
package unnamed;

import java.util.HashMap;

/**
 * Passes objects between activities as long ids, which fit in Intent extras and saved state.
 * Entries are never removed, so an id saved in instance state stays valid.
 */
public class ObjectRegistry {

	private static final ObjectRegistry instance = new ObjectRegistry();

	private final HashMap<Long, Object> objects = new HashMap<Long, Object>();

	/**
	 * Ids start at 1 and only grow, so 0 is never issued and no id is reused.
	 */
	private long nextId = 1;

	/**
	 * @return  The shared registry.
	 */
	public static ObjectRegistry getInstance() {
		return instance;
	}

	/**
	 * Keeps an object (null allowed) under a new id.
	 *
	 * @return  The id that retrieve takes.
	 */
	public synchronized long store(Object object) {
		long id = nextId++;
		objects.put(id, object);
		return id;
	}

	/**
	 * @return  The object stored under the id, or null for an unknown id.
	 */
	public synchronized Object retrieve(long id) {
		// A stored null and an unknown id both give null here.
		return objects.get(id);
	}
}
