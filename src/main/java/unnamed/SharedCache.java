/*
 * Holds the latest item per name in one static map shared by every context in the JVM, so reset
 * clears what all of them cached. The concurrent map can be read from any thread without locking,
 * but it rejects null items.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The latest data item read under each name. */
public class SharedCache {

	private static final Map<String, DataItem> items = new ConcurrentHashMap<>();

	public static DataItem get(String name) {
		return items.get(name);
	}

	public static void put(String name, DataItem item) {
		items.put(name, item);
	}

	public static void reset() {
		items.clear();
	}
}
