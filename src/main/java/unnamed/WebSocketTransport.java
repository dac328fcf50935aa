/*
 * WebSocket transport that can encrypt its traffic. open builds a WebSocketConnection, plus a
 * MessageCodec when a cipher is given, and send encodes through that codec before writing. All
 * state is guarded by one lock shared with the connection's callbacks, and shutdown detaches the
 * listener and codec before closing.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URL;

public class WebSocketTransport implements Transport {
    static final String TAG = "bsw";
    final Object lock = new Object();
    volatile MessageCodec codec;
    volatile TransportListener listener;
    private volatile WebSocketConnection socket;

    public boolean isEncrypted(){
        synchronized (lock) {
            return codec != null;
        }
    }

    @Override
    public void open(URL url, SessionCipher cipher, TransportListener listener) {
        Log.i(TAG, "opening...");
        synchronized (lock) {
            try {
                this.socket = new WebSocketConnection(this, url.toURI());
                this.listener = listener;
                if(cipher != null) {
                    this.codec = new MessageCodec(cipher);
                }
                // WebSocketClient.connect returns before the handshake, so success arrives later
                // through onOpen; only failures while starting are reported here through onError.
                socket.connect();
            } catch (Throwable e) {
                e.printStackTrace();
                FirebaseCrash.report(e);
                listener.onError();
            }
        }
    }

    @Override
    public void send(SocketMessage message) {
        synchronized (lock) {
            // Before open or after shutdown the socket is null and the message is silently
            // dropped.
            if (socket != null) {
                if (isEncrypted()) {
                    message = codec.encode(message);
                    Log.i("WebSocketTransport", "Encrypted message send: " + message);
                }
                socket.send(message.toString());
            }
        }
    }

    @Override
    public void sendBulk(SocketMessage[] messages) {
        throw new UnsupportedOperationException("sendBulk is not supported!!!");
    }

    @Override
    public void shutdown() {
        Log.i(TAG, "shutdown...");
        synchronized (lock) {
            // Clearing the listener before close makes the close callback call shutdown again
            // instead of notifying the old listener.
            listener = null;
            codec = null;
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }

    @Override
    public String getTransportName() {
        return "websocket";
    }

    @Override
    public boolean supportsAck() {
        return false;
    }
}
