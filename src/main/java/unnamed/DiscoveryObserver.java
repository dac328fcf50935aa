package unnamed;

/**
 * Marks the party that turns provider reports into registry changes (DiscoveryManager).
 */
public interface DiscoveryObserver {
}
