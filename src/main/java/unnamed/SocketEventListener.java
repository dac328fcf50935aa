/*
 * Callbacks for one socket's lifecycle and incoming traffic; the event callbacks also receive an
 * Acknowledgement.
 */
package unnamed;

import org.json.JSONObject;

public interface SocketEventListener {
    void onConnect();

    void onMessage(String message);

    void onEvent(String name, Acknowledgement acknowledgement);

    void onEventWithArgs(String name, Acknowledgement acknowledgement, Object... args);

    void onJsonEvent(JSONObject message, Acknowledgement acknowledgement);

    void onDisconnect();
}
