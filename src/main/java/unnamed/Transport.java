/*
 * The lifecycle is: open with an address, an optional cipher and a listener; send single packets
 * or bulk arrays; then shutdown. Everything coming back arrives through the listener.
 */
package unnamed;

import java.net.URL;

/**
 * Carries an IoConnection's packets, e.g. over a websocket (WebSocketTransport). With a cipher,
 * event packets travel encrypted.
 */
public interface Transport {
    void open(URL url, SessionCipher cipher, TransportListener listener);

    void send(SocketMessage message);

    void sendBulk(SocketMessage[] messages);

    void shutdown();

    /**
     * The name the server's handshake lists the transport under, e.g. "websocket".
     */
    String getTransportName();

    boolean supportsAck();
}
