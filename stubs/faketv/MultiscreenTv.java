/*
 * Device stand-in, part of the fake TV (FakeTv): the multiscreen side of a Samsung TV from 2016
 * on, on Jetty. HTTP 8001 serves the TV's description at /api/v2/ (its model, Wi-Fi MAC and
 * isSupport) and the websocket channels at /api/v2/channels/ID; 8002 serves the same over TLS
 * (the certificate in faketv.p12, which no authority signs) and takes password text at
 * POST /remoteControl/imeInput/BASE64. A remote that connects is let in and given a token
 * (REMOTE_CONNECTED NAME), unless the TV was started with --deny, which answers
 * ms.channel.unauthorized as a TV whose user refused it (REMOTE_REFUSED NAME). It logs each key
 * (KEY_HOME Click), text (TEXT hello, IME_INPUT secret, INPUT_END) and touch pad action
 * (MOUSE_MOVE 3 4, MOUSE_CLICK LeftClick). openKeyboard() opens the TV's input field on each
 * connected remote (ms.remote.imeStart; KEYBOARD_SHOWN).
 */
package faketv;

import com.google.gson.Gson;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class MultiscreenTv implements FakeTv.Protocol {
    private static final Gson GSON = new Gson();
    private final boolean deny;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<Remote> remotes = ConcurrentHashMap.newKeySet();
    private FakeTv tv;
    private Server server;

    MultiscreenTv(boolean deny) {
        this.deny = deny;
    }

    @Override
    public void start(FakeTv tv) throws IOException {
        this.tv = tv;
        int port = tv.port("msf", 8001);
        server = new Server();
        ServerConnector plain = new ServerConnector(server);
        plain.setHost("127.0.0.1");
        plain.setPort(port);
        SslContextFactory.Server tls = new SslContextFactory.Server();
        tls.setKeyStorePath("stubs/faketv/faketv.p12");
        tls.setKeyStoreType("PKCS12");
        tls.setKeyStorePassword("faketv");
        ServerConnector secure = new ServerConnector(server, tls);
        secure.setHost("127.0.0.1");
        secure.setPort(tv.port("msfsecure", 8002));
        server.setConnectors(new Connector[]{plain, secure});

        ServletContextHandler context = new ServletContextHandler();
        byte[] description = GSON.toJson(description(tv, "http://127.0.0.1:" + port + "/api/v2/")).getBytes(StandardCharsets.UTF_8);
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                response.setContentType("application/json; charset=utf-8");
                response.getOutputStream().write(description);
            }
        }), "/api/v2/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doPost(HttpServletRequest request, HttpServletResponse response) {
                tv.log("IME_INPUT " + decode(request.getPathInfo().substring(1)));
            }
        }), "/remoteControl/imeInput/*");
        context.addServlet(new ServletHolder(new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.setCreator((request, response) -> new Remote(request.getParameterMap(), request.isSecure()));
            }
        }), "/api/v2/channels/*");
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            throw new IOException("multiscreen ports: " + e, e);
        }
    }

    private static Map<String, Object> description(FakeTv tv, String uri) {
        String udn = "uuid:" + tv.udn;
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("type", "Samsung SmartTV");
        device.put("name", "[TV] " + tv.model);
        device.put("modelName", tv.model);
        // Only the two-digit year of the real model code is kept here (a 2016 TV gives 16_FAKETV);
        // a real TV puts its own platform code after the year.
        device.put("model", (tv.year % 100) + "_FAKETV");
        device.put("id", udn);
        device.put("udn", udn);
        device.put("duid", udn);
        device.put("ip", "127.0.0.1");
        device.put("wifiMac", tv.wifiMac);
        device.put("networkType", "wireless");
        device.put("OS", "Tizen");
        device.put("smartHubAgreement", "true");
        device.put("TokenAuthSupport", String.valueOf(tv.year >= 2017));
        Map<String, String> support = new LinkedHashMap<>();
        support.put("remote_available", "true");
        support.put("remote_touchPad", "true");
        support.put("EDEN_available", "true");
        support.put("TokenAuthSupport", String.valueOf(tv.year >= 2017));
        Map<String, Object> description = new LinkedHashMap<>();
        description.put("id", udn);
        description.put("name", "[TV] " + tv.model);
        description.put("type", "Samsung SmartTV");
        // The version is fixed for every model year, where a real TV reports the version of its
        // own firmware.
        description.put("version", "2.0.25");
        description.put("remote", "1.0");
        description.put("uri", uri);
        description.put("device", device);
        description.put("isSupport", GSON.toJson(support));
        return description;
    }

    /** The TV's input field takes focus: each connected remote is asked for text. */
    void openKeyboard() throws IOException {
        for (Remote remote : remotes) {
            remote.send("ms.remote.imeStart", "default");
        }
        tv.log("KEYBOARD_SHOWN");
    }

    private static String decode(Object base64) {
        return new String(Base64.getDecoder().decode(String.valueOf(base64)), StandardCharsets.UTF_8);
    }

    /** One remote's connection to a channel. */
    private class Remote extends WebSocketAdapter {
        private final Map<String, List<String>> query;
        private final boolean secure;

        Remote(Map<String, List<String>> query, boolean secure) {
            this.query = query;
            this.secure = secure;
        }

        private String parameter(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        private void send(String event, Object data) throws IOException {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("event", event);
            message.put("data", data);
            getRemote().sendString(GSON.toJson(message));
        }

        @Override
        public void onWebSocketConnect(Session session) {
            super.onWebSocketConnect(session);
            String name = parameter("name") == null ? "" : decode(parameter("name"));
            try {
                if (deny) {
                    tv.log("REMOTE_REFUSED " + name);
                    send("ms.channel.unauthorized", Collections.emptyMap());
                    session.close();
                    return;
                }
                String id = UUID.randomUUID().toString();
                Map<String, Object> client = new LinkedHashMap<>();
                client.put("id", id);
                client.put("isHost", false);
                client.put("deviceName", parameter("name"));
                client.put("attributes", Collections.singletonMap("name", parameter("name")));
                client.put("connectTime", System.currentTimeMillis());
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", id);
                data.put("clients", Collections.singletonList(client));
                if (secure) {
                    // A known token comes back; a remote without one is let in with a new one.
                    String token = parameter("token");
                    if (token == null || !tokens.contains(token)) {
                        token = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 100000000);
                        tokens.add(token);
                    }
                    data.put("token", token);
                }
                remotes.add(this);
                send("ms.channel.connect", data);
                send("ms.channel.ready", Collections.emptyMap());
                send("ms.remote.touchEnable", Collections.emptyMap());
                tv.log("REMOTE_CONNECTED " + name);
            } catch (IOException e) {
                tv.log("REMOTE_LOST " + name);
            }
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            remotes.remove(this);
            super.onWebSocketClose(statusCode, reason);
        }

        @Override
        public void onWebSocketText(String text) {
            Map<?, ?> message = GSON.fromJson(text, Map.class);
            if (!"ms.remote.control".equals(message.get("method")) || !(message.get("params") instanceof Map)) {
                return;
            }
            Map<?, ?> params = (Map<?, ?>) message.get("params");
            switch (String.valueOf(params.get("TypeOfRemote"))) {
                case "SendRemoteKey":
                    tv.log(params.get("DataOfCmd") + " " + params.get("Cmd"));
                    break;
                case "SendInputString":
                    tv.log("TEXT " + decode(params.get("Cmd")));
                    break;
                case "SendInputEnd":
                    tv.log("INPUT_END");
                    break;
                case "ProcessMouseDevice":
                    if ("Move".equals(params.get("Cmd")) && params.get("Position") instanceof Map) {
                        Map<?, ?> position = (Map<?, ?>) params.get("Position");
                        tv.log("MOUSE_MOVE " + ((Number) position.get("x")).intValue() + " " + ((Number) position.get("y")).intValue());
                    } else {
                        tv.log("MOUSE_CLICK " + params.get("Cmd"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void stop() {
        try {
            if (server != null) {
                server.stop();
            }
        } catch (Exception e) {
            // stopping anyway
        }
    }
}
