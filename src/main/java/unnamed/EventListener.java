/*
 * A single callback through which the app core's events are delivered.
 */
package unnamed;

/**
 * Receives the app core's events from AppCoreEventDispatcher: the event id (an RCEventID's int)
 * and its CallBackArgs.
 */
public interface EventListener {
    void onEvent(int id, Object param);
}
