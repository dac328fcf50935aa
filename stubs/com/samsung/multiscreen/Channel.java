/*
 * Stand-in for the multiscreen SDK's channel (the SDK is not served): a websocket to one channel
 * of a TV, ws://HOST:8001/api/v2/channels/ID (wss://HOST:8002 with the token the TV gave when
 * in security mode), over Java-WebSocket. The TV answers a connect with ms.channel.connect
 * (this device's client entry, in security mode a token) and then ms.channel.ready, or refuses it
 * with ms.channel.unauthorized ("Access denied") or ms.channel.timeOut ("Timeout"); other events
 * go to the message handlers added for them. Every listener is called on the main thread.
 */
package com.samsung.multiscreen;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Opens one websocket per connect, building the query from the options and, in security mode, the
 * token saved for that host, and keeps the caller's listener until the TV's connect event, a
 * refusal or the close settles it. The socket's callbacks run on the websocket library's own
 * thread, so they post each parsed event and each close to the main handler, where onEvent
 * dispatches it. A close is handled only while that socket is still the current one, so a late
 * close from an older socket does not clear a newer connection. isConnected reports whether a
 * client entry is held; onEvent sets it on ms.channel.connect and onClosed clears it. A close that
 * comes before the connect event fails the pending connect with the close reason, while a close
 * after it goes to the listener set by setOnDisconnectListener and to any listener passed to
 * disconnect. send logs and drops a message when the socket is missing or not open.
 */
public class Channel {
    static final String TAG = "Channel";
    static final Gson GSON = new Gson();
    /** The token each TV (by host) gave in security mode, sent with the next secure connect. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    final Uri uri;
    final String id;
    final Handler main = new Handler(Looper.getMainLooper());
    boolean securityMode;
    boolean debug;
    private volatile WebSocketClient socket;
    private volatile ConnectResult client;
    private Listener<ConnectResult> connectListener;
    private Listener<ConnectResult> disconnectListener;
    private ConnectListener onConnect;
    private DisconnectListener onDisconnect;
    private ClientConnectListener onClientConnect;
    private ClientDisconnectListener onClientDisconnect;
    private ErrorListener onError;
    private ReadyListener onReady;
    private final Map<String, List<MessageRouter>> routers = new ConcurrentHashMap<>();

    /** uri: the TV's service, http://HOST:8001/api/v2/. */
    Channel(Uri uri, String id) {
        this.uri = uri;
        this.id = id;
    }

    /** Connects with the options as query parameters (e.g. name, Base64 text); listener gets the result. */
    public void connect(Map<String, String> options, Listener<ConnectResult> listener) {
        String host = uri.getHost();
        StringBuilder url = new StringBuilder(securityMode ? "wss://" + host + ":8002" : "ws://" + host + ":8001")
                .append("/api/v2/channels/").append(id);
        char separator = '?';
        try {
            for (Map.Entry<String, String> option : options.entrySet()) {
                url.append(separator).append(option.getKey()).append('=').append(URLEncoder.encode(option.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String token = tokens.get(host);
        if (securityMode && token != null) {
            url.append(separator).append("token=").append(token);
        }
        connectListener = listener;
        WebSocketClient opening = new Socket(URI.create(url.toString()));
        if (securityMode) {
            opening.setSocketFactory(trustingTls());
        }
        socket = opening;
        opening.connect();
    }

    public boolean isConnected() {
        return client != null;
    }

    /** Closes the channel; listener gets this device's client entry once it is closed. */
    public void disconnect(Listener<ConnectResult> listener) {
        WebSocketClient open = socket;
        if (open == null) {
            if (listener != null) {
                main.post(() -> listener.onSuccess(client));
            }
            return;
        }
        disconnectListener = listener;
        open.close();
    }

    /** Drops every listener and handler. */
    public void release() {
        onConnect = null;
        onDisconnect = null;
        onClientConnect = null;
        onClientDisconnect = null;
        onError = null;
        onReady = null;
        routers.clear();
    }

    /** Sends event with data to the TV's side of the channel; nothing while the channel is closed. */
    public void publish(String event, Object data) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("data", data);
        params.put("to", "host");
        send("ms.channel.emit", params);
    }

    public void addOnMessageListener(String event, MessageRouter router) {
        routers.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(router);
    }

    public void setOnConnectListener(ConnectListener listener) {
        onConnect = listener;
    }

    public void setOnDisconnectListener(DisconnectListener listener) {
        onDisconnect = listener;
    }

    public void setOnClientConnectListener(ClientConnectListener listener) {
        onClientConnect = listener;
    }

    public void setOnClientDisconnectListener(ClientDisconnectListener listener) {
        onClientDisconnect = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        onError = listener;
    }

    public void setOnReadyListener(ReadyListener listener) {
        onReady = listener;
    }

    /** {"method": method, "params": params} to the TV, when the channel is open. */
    void send(String method, Map<String, Object> params) {
        WebSocketClient open = socket;
        if (open == null || !open.isOpen()) {
            Log.w(TAG, method + " not sent: channel " + id + " is not open");
            return;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("method", method);
        message.put("params", params);
        String text = GSON.toJson(message);
        if (debug) {
            Log.d(TAG, "send " + text);
        }
        open.send(text);
    }

    /** One event from the TV, on the main thread. */
    void onEvent(String event, Object data) {
        Map<?, ?> map = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        switch (event) {
            case "ms.channel.connect":
                if (map.get("token") != null) {
                    tokens.put(uri.getHost(), String.valueOf(map.get("token")));
                }
                ConnectResult self = new ConnectResult(String.valueOf(map.get("id")), false, null);
                if (map.get("clients") instanceof List) {
                    for (Object entry : (List<?>) map.get("clients")) {
                        if (entry instanceof Map && String.valueOf(map.get("id")).equals(String.valueOf(((Map<?, ?>) entry).get("id")))) {
                            self = ConnectResult.of((Map<?, ?>) entry);
                        }
                    }
                }
                client = self;
                Listener<ConnectResult> connecting = connectListener;
                connectListener = null;
                if (connecting != null) {
                    connecting.onSuccess(self);
                }
                if (onConnect != null) {
                    onConnect.onConnect(self);
                }
                break;
            case "ms.channel.ready":
                if (onReady != null) {
                    onReady.onReady();
                }
                break;
            case "ms.channel.unauthorized":
                fail(new ConnectError("Access denied"));
                break;
            case "ms.channel.timeOut":
                fail(new ConnectError("Timeout"));
                break;
            case "ms.channel.clientConnect":
                if (onClientConnect != null) {
                    onClientConnect.onClientConnect(ConnectResult.of(map));
                }
                break;
            case "ms.channel.clientDisconnect":
                if (onClientDisconnect != null) {
                    onClientDisconnect.onClientDisconnect(ConnectResult.of(map));
                }
                break;
            default:
                List<MessageRouter> handlers = routers.get(event);
                if (handlers != null) {
                    for (MessageRouter handler : handlers) {
                        handler.onMessage(new ChannelMessage(event, data));
                    }
                }
                break;
        }
    }

    /** A refused or failed connect goes to its listener; any error to the error listener. */
    private void fail(ConnectError error) {
        Listener<ConnectResult> connecting = connectListener;
        connectListener = null;
        if (connecting != null) {
            connecting.onError(error);
        }
        if (onError != null) {
            onError.onError(error);
        }
    }

    private void onClosed(String reason) {
        ConnectResult was = client;
        client = null;
        socket = null;
        if (connectListener != null) {
            fail(new ConnectError(reason == null || reason.isEmpty() ? "Connection closed" : reason));
        } else if (was != null && onDisconnect != null) {
            onDisconnect.onDisconnect(was);
        }
        Listener<ConnectResult> closing = disconnectListener;
        disconnectListener = null;
        if (closing != null) {
            closing.onSuccess(was);
        }
    }

    /** TVs present their own certificate, which no authority signs. */
    private static SocketFactory trustingTls() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private class Socket extends WebSocketClient {
        Socket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            Log.i(TAG, "channel " + id + " open");
        }

        @Override
        public void onMessage(String text) {
            if (debug) {
                Log.d(TAG, "received " + text);
            }
            Map<?, ?> message = GSON.fromJson(text, Map.class);
            Object event = message.get("event");
            if (event != null) {
                main.post(() -> onEvent(event.toString(), message.get("data")));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.i(TAG, "channel " + id + " closed: " + code + " " + reason);
            main.post(() -> {
                if (socket == this) {
                    onClosed(reason);
                }
            });
        }

        @Override
        public void onError(Exception e) {
            Log.w(TAG, "channel " + id + ": " + e);
        }

        /** The TV's certificate names no host, so the host name is not checked against it. */
        @Override
        protected void onSetSSLParameters(SSLParameters parameters) {
        }
    }
}
