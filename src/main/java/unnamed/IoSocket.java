/*
 * Client handle for one namespace on a shared connection. open asks ConnectionManager for an
 * IoConnection and registers itself through openSocket; after that, emit and close go through that
 * connection. The connection reads the listener and stores its auth here. Each socket can be used
 * once, since close sets a flag that open checks.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class IoSocket {

    private final URL url;
    private final AtomicBoolean closed = new AtomicBoolean(false);
    private SessionCipher auth;
    private volatile SocketEventListener listener;
    private String namespace;
    private volatile IoConnection connection;

    public IoSocket(URL url) {
        this(url, null);
    }

    public IoSocket(URL url, SocketEventListener listener) {
        if (url == null) {
            throw new RuntimeException("url can not be null.");
        }
        this.url = url;
        this.listener = listener;
        namespace = this.url.getPath();
        // A URL whose path is /chat gets the namespace /chat.
        if (namespace.equals("/")) { //empty namespace means empty string
            namespace = "";
        }
    }

    public void close() throws SocketException {
        // compareAndSet lets exactly one close proceed. The flag is set before the connection
        // check, so even a close that throws leaves the socket unable to open.
        if (!closed.compareAndSet(false, true)) {
            throw new SocketException("Socket already closed. You can't close it again!!!");
        }

        if (connection == null) {
            throw new RuntimeException("Socket has no connection.");
        }

        connection.closeSocket(this);
    }

    public void emit(final String eventName, final Object... args) {
        // connection is assigned only in open, so emit must come after it.
        connection.emit(this, eventName, null, args);
    }

    SocketEventListener getListener() {
        return listener;
    }

    public String getNamespace() {
        return namespace;
    }

    public SessionCipher getAuth() {
        return auth;
    }

    public URL getUrl() {
        return url;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public void open() throws IOException {
        if (closed.get()) {
            throw new SocketException("Socket was already closed. You can't open it again!!!");
        }

        connection = ConnectionManager.getInstance().getConnection(this);
        if (connection == null) {
            throw new RuntimeException("Socket has no connection");
        }

        connection.openSocket(this);
    }

    public void setListener(SocketEventListener listener) {
        this.listener = listener;
    }

    public void setAuth(final SessionCipher auth) {
        this.auth = auth;
    }
}
