/*
 * Lets several IoSockets share one transport, keyed by namespace in the inherited sockets map. The
 * first openSocket call runs connect. When a connect message for the empty namespace arrives,
 * handleConnectMessage sends an open message for every registered socket; sockets added later send
 * their own open message at once. Empty-namespace messages act on the whole connection, which is
 * why no socket may use that namespace.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

class MultiplexedSocketConnection extends IoConnection {
    private final String tag = MultiplexedSocketConnection.class.getSimpleName();
    private final Logger logger = Logger.getLogger(MultiplexedSocketConnection.class.getName());

    MultiplexedSocketConnection(URL url, SessionCipher auth, Transport transport) {
        super(url, auth, transport);
    }

    @Override
    protected void handleConnectMessage(SocketMessage message) {
        logger.entering(tag, "handleConnectMessage");

        if ("".equals(message.getNamespace())) {
            //Send open message to each already open socket
            for (IoSocket socket : sockets.values()) {
                sendMessage(new SocketOpenMessage(socket.getNamespace()));
            }
        } else {
            final SocketEventListener listener = findListener(message);
            if (listener != null) {
                listener.onConnect();
            }
        }
    }

    @Override
    protected void handleDisconnectMessage(SocketMessage message) {
        logger.entering(tag, "handleDisconnectMessage");

        if ("".equals(message.getNamespace())) {
            // A disconnect for the empty namespace closes the whole connection rather than one
            // socket.
            close();

        } else {
            final IoSocket socket = sockets.get(message.getNamespace());
            if (socket != null) {
                final SocketEventListener listener = socket.getListener();
                if (listener != null) {
                    listener.onDisconnect();
                }
                closeSocket(socket);
            }
        }
    }

    @Override
    protected void openSocket(IoSocket socket) throws IOException {
        logger.entering(tag, "openSocket");

        //Check if connection already closed
        if (state.get() == 6) {
            // Each rejection in openSocket runs cleanUp before throwing.
            cleanUp();
            throw new IllegalStateException("This connection is obsolete!!!");
        }

        if (socket.getNamespace().equals("")) {
            cleanUp();
            throw new RuntimeException("MultiSocketIoConnection can't contain socket with empty namespace!!!");
        }

        //Try to put socket. If socket already exists - exception
        IoSocket oldSocket = sockets.putIfAbsent(socket.getNamespace(), socket);
        // putIfAbsent checks and inserts in one atomic step, so two sockets racing for the same
        // namespace cannot both register.
        if (oldSocket != null) {
            cleanUp();
            throw new RuntimeException("Connection already has socket with such namespace: " + socket.getNamespace());
        }

        socket.setAuth(auth);

        //Connect if not connected yet, otherwise send open message
        if (state.compareAndSet(0, 1)) {
            // Only the caller that wins compareAndSet(0, 1) runs connect; every other caller takes
            // the open-message branch.
            connect();
            // If the state changed while connect ran, the connection is closed instead of being
            // marked connected.
            if (state.compareAndSet(1, 2)) {
                onConnected();
            } else {
                close();
            }
        } else {
            //Send open message
            sendMessage(new SocketOpenMessage(socket.getNamespace()));
        }
    }
}
