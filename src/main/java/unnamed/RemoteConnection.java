/*
 * Contract the remotes use to reach a TV connection: keyboard state, message sending, mouse input
 * and event subscription.
 */
package unnamed;

public interface RemoteConnection {

    RemoteState getState();

    void send(RemoteMessage2 message);

    void sendMouseClick(MouseAction action);

    void sendMouseMove(int dx, int dy);

    void subscribe(RemoteEventListener listener);

    void unsubscribe(RemoteEventListener listener);
}
