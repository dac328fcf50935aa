/*
 * Holds one server connection for many namespace sockets, kept in a concurrent map keyed by
 * namespace. connect makes the HTTP handshake, opens the transport and waits on a latch until the
 * transport calls onOpen or the connection closes. Incoming packets arrive through onMessage and
 * go to the listener of their namespace's socket. Subclasses decide how connect and disconnect
 * packets are handled and how a socket is opened. close is idempotent: it sets state 6, releases
 * any waiter, shuts the transport and tells every remaining socket it is disconnected.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One socket.io connection (protocol 1) to a server, carrying the IoSockets of its namespaces over
 * one Transport. connect() makes the handshake, GET /socket.io/1/ answering
 * "sid:heartbeat:close timeout:transports", and opens the transport at
 * /socket.io/1/TRANSPORT/SID; then SocketMessage packets go both ways. state: 0 new, 1
 * connecting, 2 connected, 6 closed.
 */
abstract class IoConnection implements TransportListener {
    private static final Logger logger = Logger.getLogger(IoConnection.class.getName());
    /**
     * This limit is used for the handshake's connect and read timeouts and for the wait on the
     * transport.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * Makes the websocket address a URL the transport reads; it is never opened as a stream.
     */
    private static final URLStreamHandler SOCKET_ADDRESS = new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            throw new IOException("Not a stream address: " + url);
        }
    };

    protected final URL url;
    protected final SessionCipher auth;
    protected final Transport transport;
    protected final ConcurrentMap<String, IoSocket> sockets = new ConcurrentHashMap<>();
    /**
     * Only the shown code sets state 6. Moving to the other states is left to subclasses, and
     * isConnected is true only at 2.
     */
    protected final AtomicInteger state = new AtomicInteger(0);
    /**
     * This latch is released once, either by onOpen or by close, whichever comes first.
     */
    private final CountDownLatch opened = new CountDownLatch(1);

    IoConnection(URL url, SessionCipher auth, Transport transport) {
        this.url = url;
        this.auth = auth;
        this.transport = transport;
    }

    protected abstract void handleConnectMessage(SocketMessage message);

    protected abstract void handleDisconnectMessage(SocketMessage message);

    protected abstract void openSocket(IoSocket socket) throws IOException;

    /**
     * Handshakes and opens the transport, waiting until it is open; a failure closes the
     * connection.
     */
    protected void connect() throws IOException {
        // Closing on failure releases the transport and the sockets before the exception reaches
        // the caller.
        try {
            handshakeAndOpen();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private void handshakeAndOpen() throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL(url.getProtocol(), url.getHost(), url.getPort(),
                "/socket.io/1/?t=" + System.currentTimeMillis()).openConnection();
        request.setConnectTimeout(TIMEOUT_MILLIS);
        request.setReadTimeout(TIMEOUT_MILLIS);
        String answer;
        try (InputStream in = request.getInputStream()) {
            // The \A delimiter reads the whole body as one token.
            answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            request.disconnect();
        }
        // For an answer such as "abc:60:60:websocket,xhr-polling", parts[0] is the session id
        // "abc", and parts[3] lists the transports. With a transport named websocket, the check
        // passes.
        String[] parts = answer.split(":");
        if (parts.length < 4 || !Arrays.asList(parts[3].split(",")).contains(transport.getTransportName())) {
            throw new IOException("Handshake without " + transport.getTransportName() + ": " + answer);
        }
        // The session id goes into the transport path, for example /socket.io/1/websocket/abc, on
        // the same host and port as the handshake.
        transport.open(new URL("ws", url.getHost(), url.getPort(),
                "/socket.io/1/" + transport.getTransportName() + "/" + parts[0], SOCKET_ADDRESS), auth, this);
        try {
            // A close during the wait also releases the latch. Checking for state 6 turns that
            // case into a failure instead of a success.
            if (!opened.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS) || state.get() == 6) {
                throw new IOException("Transport did not open: " + url);
            }
        } catch (InterruptedException e) {
            // Interruption is reported as an IOException, so connect closes the connection.
            throw new InterruptedIOException(e.getMessage());
        }
    }

    protected void onConnected() {
        logger.info("connected: " + url);
    }

    boolean isConnected() {
        return state.get() == 2;
    }

    protected void sendMessage(SocketMessage message) {
        transport.send(message);
    }

    protected SocketEventListener findListener(SocketMessage message) {
        // A packet for a namespace with no socket, or a socket with no listener, gives null and is
        // dropped by the caller.
        IoSocket socket = sockets.get(message.getNamespace());
        return socket == null ? null : socket.getListener();
    }

    /**
     * Sends an event on the socket's namespace; acknowledgements are not asked for.
     */
    void emit(IoSocket socket, String event, Acknowledgement acknowledgement, Object... args) {
        // The packet is type 5 (event) with an empty id, the socket's namespace and the JSON of
        // the name and args.
        sendMessage(new SocketMessage(5, "", socket.getNamespace(), new EventPacket(event, args).toString()));
    }

    /**
     * Leaves the socket's namespace; the connection closes with its last socket.
     */
    void closeSocket(IoSocket socket) {
        // The two-argument remove only drops the entry when it still maps to this same socket. The
        // disconnect packet is sent only while connected.
        if (sockets.remove(socket.getNamespace(), socket) && isConnected()) {
            sendMessage(new SocketMessage(0, "", socket.getNamespace(), ""));
        }
        // The connection closes once no socket is left, whether or not this socket was found.
        if (sockets.isEmpty()) {
            close();
        }
    }

    /**
     * Shuts the transport down once and tells the sockets still open that they are disconnected.
     */
    protected void close() {
        // getAndSet makes only the first caller do the shutdown. Later calls from onClose, onError
        // or cleanUp return at once.
        if (state.getAndSet(6) == 6) {
            return;
        }
        // This releases a connect that is still waiting, which then fails on the state check.
        opened.countDown();
        transport.shutdown();
        for (IoSocket socket : sockets.values()) {
            SocketEventListener listener = socket.getListener();
            if (listener != null) {
                listener.onDisconnect();
            }
        }
        // The sockets are cleared after being told, so a socket cannot be told twice.
        sockets.clear();
    }

    protected void cleanUp() {
        close();
    }

    @Override
    public void onOpen() {
        opened.countDown();
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onError() {
        close();
    }

    @Override
    public void onMessage(SocketMessage message) {
        SocketEventListener listener;
        switch (message.getType()) {
            case 0:
                handleDisconnectMessage(message);
                break;
            case 1:
                handleConnectMessage(message);
                break;
            case 2:
                // the server's heartbeat is answered with one
                sendMessage(new SocketMessage(2, "", "", ""));
                break;
            case 3:
                listener = findListener(message);
                if (listener != null) {
                    listener.onMessage(message.getData());
                }
                break;
            // Type 4 data is parsed as one JSON object. Type 5 data is parsed as an event packet,
            // and its name and args are handed on. Unreadable data is logged and dropped, and the
            // connection stays open.
            case 4:
            case 5:
                listener = findListener(message);
                try {
                    if (listener != null && message.getType() == 4) {
                        listener.onJsonEvent(new JSONObject(message.getData()), null);
                    } else if (listener != null) {
                        EventPacket packet = new EventPacket(message.getData());
                        listener.onEventWithArgs(packet.getName(), null, packet.getArgs());
                    }
                } catch (JSONException e) {
                    logger.log(Level.WARNING, "Unreadable packet: " + message, e);
                }
                break;
            case 7:
                logger.warning("Server error: " + message);
                break;
            // Types 6 and 8, and any unknown type, are ignored.
            default:
                break;
        }
    }
}
