package unnamed;

/**
 * A store of objects by key, as SmartViewManager keeps one.
 */
public interface ObjectStore {
}
