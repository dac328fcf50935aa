/*
 * Socket-based RemoteConnection that is wired by setters rather than by its constructor.
 * setTransport, setKeyboardState and setHttpClient must be called before initialize. initialize
 * registers the plugin listener for every request type, loads each added SocketPlugin into the
 * encoder, builds the EventMapper and starts the remote service. send hands each message to a
 * DeferredConnection on a two-thread pool, and sendHelper encodes a message through the plugin
 * registry and writes it to the transport. shutdown releases the pool, listeners, handlers and
 * transport.
 */
package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

public class RemoteClient implements RemoteConnection {
    static final String TAG = "bpf";
    static final Logger LOGGER = Logger.getLogger(RemoteClient.class.getName());
    private final PluginListener listener = new PluginEventHandler(this);
    /**
     * With two threads, two sends can run at the same time, so the pool alone does not keep
     * messages in submission order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * A plain HashSet: add handlers before initialize, which iterates over it.
     */
    final Collection<SocketPlugin> messageHandlers = new HashSet<>();
    /**
     * A copy-on-write set, so iterating over subscribers is not disturbed by concurrent subscribe
     * or unsubscribe calls.
     */
    final Collection<RemoteEventListener> listeners = new CopyOnWriteArraySet<>();
    final SocketPluginRegistry encoder = new SocketPluginRegistry();
    final Object lock = new Object();
    final Collection<RemoteMessage2> pendingEvents = new LinkedList<>();

    volatile boolean connected;
    Handler handler;

    private HttpClient httpClient;

    RemoteState keyboardState;
    SocketTransport transport;
    EventMapper eventMapper;

    public RemoteClient() {

    }

    /**
     * Encodes the event and hands the result to the transport.
     */
    void sendHelper(RemoteMessage2 event) {
        LOGGER.entering(TAG, "sendHelper", event);
        // When the encoder returns null, nothing is sent.
        EncodedMessage message = encoder.buildSocketRequest(event);
        if (message != null) {
            transport.send(message.getRequestType(), message.getArgs());
            System.gc();
        }
    }

    public RemoteClient addHandler(SocketPlugin handler) {
        messageHandlers.add(handler);
        return this;
    }

    public RemoteState getState() {

        return keyboardState;
    }

    public boolean initialize() {
        LOGGER.info("initializing...");
        // Once connected, later calls return true without registering again.
        if (connected) {
            return true;
        }

        // Needs setTransport first; a null transport throws NullPointerException here.
        transport.register(EnumSet.allOf(RequestType.class), listener);

        for (SocketPlugin handler : messageHandlers) {
            encoder.registerPlugin(handler);
        }

        // keyboardState is passed as it is, so setKeyboardState must come first, or the mapper's
        // first keyboard event fails on null.
        eventMapper = new EventMapper(this, keyboardState, transport);
        // Starts the service at the transport's configured host with the HTTP client set earlier;
        // that call's boolean becomes the result.
        return new ServiceStarter(transport.getConfig().getHost(), httpClient, transport).startService();
    }

    public void send(RemoteMessage2 event) {
        LOGGER.entering(TAG, "send");
        // Returns at once and delivers on a pool thread. After shutdown, the executor rejects new
        // tasks with RejectedExecutionException.
        executor.execute(new DeferredConnection(this, event));
        LOGGER.exiting(TAG, "send");
    }

    @Override
    public void sendMouseClick(MouseAction action) {
        LOGGER.entering(TAG, "sendMouseClick");
        // This connection does not support mouse input; both mouse methods only log a warning.
        LOGGER.warning("sendMouseClick should not be called for 2014 & 2015 TV");
        LOGGER.exiting(TAG, "sendMouseClick");
    }

    @Override
    public void sendMouseMove(int dx, int dy) {
        LOGGER.entering(TAG, "sendMouseMove");
        LOGGER.warning("sendMouseMove should not be called for 2014 & 2015 TV");
        LOGGER.exiting(TAG, "sendMouseMove");
    }

    public void setKeyboardState(RemoteState state) {
        this.keyboardState = state;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void setTransport(SocketTransport transport) {
        this.transport = transport;
    }

    /**
     * Helper method to release resources.
     * Note: This instance should not be reused after calling this method.
     */
    public void shutdown() {
        LOGGER.info("shutting down...");
        // shutdownNow interrupts running sends and discards queued ones.
        executor.shutdownNow();
        listeners.clear();
        messageHandlers.clear();
        transport.unregister(listener);
        // A failure while closing is logged and not rethrown, so it does not escape shutdown.
        try {
            transport.close();
        } catch (Throwable throwable) {
            LOGGER.log(Level.WARNING, throwable.getMessage(), throwable);
        }
    }

    @Override
    public void subscribe(RemoteEventListener listener) {
        LOGGER.entering(TAG, "subscribeListener");
        // Adding the same listener twice keeps a single entry, because the set ignores duplicates.
        listeners.add(listener);
        LOGGER.exiting(TAG, "subscribeListener");
    }

    @Override
    public void unsubscribe(RemoteEventListener listener) {
        LOGGER.entering(TAG, "unSubscribeListener");
        listeners.remove(listener);
        LOGGER.exiting(TAG, "unSubscribeListener");
    }
}
