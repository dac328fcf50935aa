/*
 * RestClient keys its listener map on this type; args pass through unparsed.
 */
package unnamed;

/**
 * Receives the SmartView channel's events from a SocketTransport, for the RequestTypes it was
 * registered for, with the event's arguments.
 */
public interface PluginListener {
    void onEvent(RequestType requestType, Object... args);
}
