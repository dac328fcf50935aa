/*
 * Adapts Java-WebSocket client callbacks to the WebSocketTransport that owns this client. Every
 * callback holds the owner's lock, so it cannot overlap open, send or shutdown. Each one forwards
 * to the owner's TransportListener, or shuts the owner down when no listener is set.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URI;
import java.util.regex.Pattern;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

class WebSocketConnection extends WebSocketClient {
    final WebSocketTransport owner;

    WebSocketConnection(WebSocketTransport owner, URI serverUri) {
        super(serverUri);
        this.owner = owner;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        synchronized (owner.lock) {
            Log.i(WebSocketTransport.TAG, "Socket closed!!!");
            if (owner.listener != null) {
                owner.listener.onClose();
            } else {
                // shutdown clears the listener before closing, so a close that shutdown started
                // lands here and calls shutdown again, which then finds no socket. Java locks are
                // reentrant, so this call may hold owner.lock.
                owner.shutdown();
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        synchronized (owner.lock) {
            Log.w(WebSocketTransport.TAG, "onError: " + ex);
            ex.printStackTrace();
            // Only RuntimeExceptions end the connection; checked exceptions are logged and
            // otherwise ignored.
            if (ex instanceof RuntimeException) {
                Log.i(WebSocketTransport.TAG, "Inner error in WebSocketClient. Connection is not valid. Need to close socket.");
                if (owner.listener != null) {
                    owner.listener.onError();
                } else {
                    owner.shutdown();
                }
            } else {
                Log.i(WebSocketTransport.TAG, "Ignore this exception");
            }
        }
    }

    @Override
    public void onMessage(String message) {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                try {
                    SocketMessage socketMessage = new SocketMessage(message);

                    // Decoding runs only when the owner has a codec and the message text contains
                    // no occurrence of plugin; other messages pass through as received.
                    if(owner.isEncrypted() && !Pattern.compile("plugin").matcher(socketMessage.toString()).find()) {
                        Log.i("WebSocketTransport", "Encrypted message: " + socketMessage);
                        socketMessage = owner.codec.decode(socketMessage);
                    }

                    owner.listener.onMessage(socketMessage);
                } catch (Throwable e) {
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
            }
        }
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        synchronized (owner.lock) {
            Log.i(WebSocketTransport.TAG, "Socket connected!!!");
            if (owner.listener != null) {
                owner.listener.onOpen();
            }
        }
    }
}
