/*
 * Calls go in this order: register listeners, open with onServiceStarted, send requests, then
 * close. In RestClient, events reach only listeners present when the events arrive, so a listener
 * must register before onServiceStarted to hear CONNECT.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.EnumSet;

/**
 * RemoteClient's channel to the TV's SmartView service: it sends requests as events named by their
 * RequestType and hands the channel's events to the listeners registered for their type.
 */
public interface SocketTransport {
    void register(EnumSet<RequestType> types, PluginListener listener);

    void unregister(PluginListener listener);

    void send(RequestType requestType, Object... args);

    /**
     * The channel's address, e.g. http://HOST:8000/com.samsung.companion.
     */
    URL getConfig();

    /**
     * Called once the TV has started the service: opens the channel.
     */
    void onServiceStarted() throws IOException;

    void close() throws IOException;
}
