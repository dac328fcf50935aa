package unnamed;

import java.util.HashMap;

/**
 * Represents a map from keys to disposable objects. Replaced entries are
 * disposed, and all entries are disposed when closed.
 */
public class DisposableMap
{
    /**
     * Keys are compared with String equals. A later put under an equal key disposes the earlier
     * object.
     */
    private final HashMap<String, Disposable> entries = new HashMap<String, Disposable>();

    /**
     * Adds the given object, storing it under the given key. If an entry already
     * exists for this key, it will be replaced.
     * @param key  key to store at
     * @param disposable  object to store
     */
    final void putEntry(String key, Disposable disposable) {
        Disposable replaced = this.entries.put(key, disposable);
        // Close the replaced object, if any.
        if (replaced != null) {
            // Putting the same object again under its own key disposes it while it stays stored.
            replaced.dispose();
        }
    }

    /**
     * Looks up the object at the given key.
     * @param key  key to look up
     * @return the object at that key
     */
    final Disposable getEntry(String key) {
    	
    	return this.entries.get(key);
    }

    /**
     * Closes all entries currently in the map.
     */
    public final void closeAll() {
      // Disposal follows HashMap iteration order, which is unspecified.
      for (Disposable d : this.entries.values()) {
        d.dispose();
      }
      // The map is cleared only after every dispose returns. If one throws, the entries remain.
      this.entries.clear();
    }
}
