/*
 * Bridges SocketTransport onto an IoSocket. The constructor installs this object as the socket's
 * listener, and requests are emitted under their RequestType's wire name. Incoming callbacks are
 * mapped back through RequestType.fromName and fanned out to the PluginListeners registered for
 * that type. The listener map is a ConcurrentHashMap, so registering while a socket callback
 * iterates it does not throw. The socket opens only in onServiceStarted.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The SmartView channel over one IoSocket: requests go out as socket events named by their
 * RequestType; the socket's connect, disconnect and events reach the listeners registered for
 * their type.
 */
public class RestClient implements SocketTransport, SocketEventListener {
    private static final String TAG = RestClient.class.getSimpleName();
    private final IoSocket socket;
    /**
     * Each listener maps to its own copy of its types; registering the same listener again
     * replaces its set instead of adding to it.
     */
    private final Map<PluginListener, EnumSet<RequestType>> listeners = new ConcurrentHashMap<>();

    public RestClient(IoSocket socket) {
        this.socket = socket;
        // Events that arrive while no listener is registered for their type are dropped by
        // notifyListeners.
        socket.setListener(this);
    }

    private void notifyListeners(RequestType type, Object... args) {
        for (Map.Entry<PluginListener, EnumSet<RequestType>> entry : listeners.entrySet()) {
            if (entry.getValue().contains(type)) {
                entry.getKey().onEvent(type, args);
            }
        }
    }

    @Override
    public void register(EnumSet<RequestType> types, PluginListener listener) {
        // copyOf of an EnumSet also accepts an empty set, which registers a listener that hears
        // nothing.
        listeners.put(listener, EnumSet.copyOf(types));
    }

    @Override
    public void unregister(PluginListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(RequestType requestType, Object... args) {
        socket.emit(requestType.getName(), args);
    }

    @Override
    public URL getConfig() {
        return socket.getUrl();
    }

    @Override
    public void onServiceStarted() throws IOException {
        socket.open();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void onConnect() {
        notifyListeners(RequestType.CONNECT);
    }

    @Override
    public void onDisconnect() {
        notifyListeners(RequestType.DISCONNECT);
    }

    @Override
    public void onEventWithArgs(String name, Acknowledgement acknowledgement, Object... args) {
        RequestType type = RequestType.fromName(name);
        if (type == null) {
            Log.w(TAG, "Unknown event: " + name);
        } else {
            notifyListeners(type, args);
        }
    }

    @Override
    public void onMessage(String message) {
        Log.i(TAG, "Message: " + message);
    }

    @Override
    public void onEvent(String name, Acknowledgement acknowledgement) {
        // Events without arguments go through the same name lookup, with an empty args array.
        onEventWithArgs(name, acknowledgement);
    }

    @Override
    public void onJsonEvent(JSONObject message, Acknowledgement acknowledgement) {
        Log.i(TAG, "JSON message: " + message);
    }
}
