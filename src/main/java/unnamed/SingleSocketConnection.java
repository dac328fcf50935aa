/*
 * Connection that carries at most one IoSocket. openSocket registers the socket under its
 * namespace and runs connect only on the first open, and connect and disconnect messages go to
 * that socket's listener.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

class SingleSocketConnection extends IoConnection {
    private final String tag = SingleSocketConnection.class.getSimpleName();
    private final Logger logger = Logger.getLogger(SingleSocketConnection.class.getName());

    SingleSocketConnection(URL url, SessionCipher auth, Transport t) {
        super(url, auth, t);
    }

    @Override
    protected void handleConnectMessage(SocketMessage message) {
        logger.entering(tag, "handleConnectMessage");

        final SocketEventListener listener = findListener(message);
        if (listener != null) {
            listener.onConnect();
        }
    }

    @Override
    protected void handleDisconnectMessage(SocketMessage message) {
        logger.entering(tag, "handleDisconnectMessage");

        // The socket leaves the map before closeSocket, which lets another socket be opened on
        // this connection later.
        final IoSocket socket = sockets.remove(message.getNamespace());
        if (socket != null) {
            final SocketEventListener listener = socket.getListener();
            if (listener != null) {
                listener.onDisconnect();
            }
            closeSocket(socket);
        }
    }

    @Override
    protected void openSocket(final IoSocket socket) throws IOException {
        logger.entering(tag, "openSocket");

        //Check if connection already closed
        if (state.get() == 6) {
            cleanUp();
            throw new IllegalStateException("This connection is obsolete!!!");
        }

        //Check if connection already has open socket
        if (!sockets.isEmpty()) {
            // Any second socket is rejected after cleanUp, even one with a different namespace.
            cleanUp();
            throw new RuntimeException("Connection already has socket. You can have only one socket");
        }
        sockets.put(socket.getNamespace(), socket);

        // Only the first open from state 0 connects. In any other state the socket is just
        // registered, and unlike the multiplexed connection no open message is sent.
        if (state.compareAndSet(0, 1)) {
            connect();
            if (state.compareAndSet(1, 2)) {
                onConnected();
            } else {
                close();
            }
        }
    }
}
