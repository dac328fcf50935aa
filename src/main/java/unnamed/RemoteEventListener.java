/*
 * A single callback; param's type varies with the event, so listeners cast it.
 */
package unnamed;

/**
 * Receives a remote's events with their data, such as the keyboard state.
 */
public interface RemoteEventListener {
    void onEvent(RemoteEvent event, Object param);
}
