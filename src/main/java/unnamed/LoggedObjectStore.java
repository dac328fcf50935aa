/*
 * Implements ObjectStore with a thread-safe concurrent map from string keys to objects plus a
 * logger; it declares only these two fields.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

final class LoggedObjectStore implements ObjectStore {
    private final Logger log = Logger.getLogger(LoggedObjectStore.class.getName());
    private final ConcurrentMap<String, Object> store = new ConcurrentHashMap<>();
}
