/*
 * Picks the connection type for each IoSocket from its namespace and builds it from the socket's
 * URL and cipher. It is a single stateless instance.
 */
package unnamed;

/**
 * Gives each IoSocket its connection over a websocket with the socket's cipher: a socket of a
 * namespace (e.g. /com.samsung.companion) a MultiplexedSocketConnection, a socket of the root
 * namespace a SingleSocketConnection.
 */
public final class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    IoConnection getConnection(IoSocket socket) {
        // An empty namespace is the root. Every call builds a new connection and a new transport,
        // so nothing is shared or cached between sockets.
        if (socket.getNamespace().isEmpty()) {
            return new SingleSocketConnection(socket.getUrl(), socket.getAuth(), new WebSocketTransport());
        }
        return new MultiplexedSocketConnection(socket.getUrl(), socket.getAuth(), new WebSocketTransport());
    }
}
