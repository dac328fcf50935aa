/*
 * Device stand-in, part of the fake TV (FakeTv): the SmartView service of a Samsung TV of
 * 2014-2015 on port 8000 (Jetty). GET /common/1.0.0/service/startService?appID=ID starts it
 * ("SERVICE_STARTED ID"); its channel is socket.io (protocol 1): handshake GET /socket.io/1/, then a
 * websocket at /socket.io/1/websocket/SID. When a namespace is opened ("CHANNEL_CONNECTED NS") the
 * TV shows its on-screen keyboard, as with a text field in focus, and pushes that event. callCommon
 * events carry plugin requests: NNavi GetDUID is answered with the TV's id; RemoteControl
 * SendRemoteKey logs the key ("KEY_VOLUP"; "KEY_UP Press" for an action other than Click),
 * SendKeyString the decoded text ("TEXT hello"), SendInputEnd "TEXT_END". Requests of a paired
 * session come encrypted with its key (SamsungPinPairing) and are answered encrypted.
 */
package faketv;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

class SmartViewChannel implements FakeTv.Protocol {
    private final SamsungPinPairing pairing;
    private Server server;
    private FakeTv tv;
    private String duid;

    SmartViewChannel(SamsungPinPairing pairing) {
        this.pairing = pairing;
    }

    @Override
    public void start(FakeTv tv) throws IOException {
        this.tv = tv;
        duid = UUID.nameUUIDFromBytes(("duid " + tv.model).getBytes(StandardCharsets.UTF_8)).toString();
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), tv.port("smartview", 8000)));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) {
                tv.log("SERVICE_STARTED " + request.getParameter("appID"));
                response.setStatus(200);
            }
        }), "/common/1.0.0/service/startService");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
                response.setContentType("text/plain");
                response.getWriter().write(UUID.randomUUID().toString().replace("-", "") + ":60:60:websocket");
            }
        }), "/socket.io/1/");
        context.addServlet(new ServletHolder(new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.setCreator((request, response) -> new Channel());
            }
        }), "/socket.io/1/websocket/*");
        server.setHandler(context);
        try {
            server.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void stop() {
        try {
            if (server != null) {
                server.stop();
            }
        } catch (Exception e) {
            tv.log("SMARTVIEW_STOP_FAILED " + e);
        }
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher.doFinal(data);
    }

    /** One client's socket.io connection; packets are "type:id:namespace:data". */
    private class Channel implements WebSocketListener {
        private Session session;
        private byte[] key;

        @Override
        public void onWebSocketConnect(Session session) {
            this.session = session;
            send("1::");
        }

        @Override
        public void onWebSocketText(String packet) {
            String[] parts = packet.split(":", 4);
            String namespace = parts.length > 2 ? parts[2] : "";
            try {
                // Heartbeat packets (type 2) fall through unanswered here, and none are ever sent,
                // though a socket.io 0.9 server sends them on its own to keep the connection
                // alive.
                if (parts[0].equals("1") && !namespace.isEmpty()) {
                    send("1::" + namespace);
                    tv.log("CHANNEL_CONNECTED " + namespace);
                    JsonObject keyboard = new JsonObject();
                    keyboard.addProperty("plugin", "RemoteControl");
                    keyboard.addProperty("event", 100);
                    keyboard.addProperty("data1", "base64");
                    keyboard.addProperty("data2", "");
                    event(namespace, "receivePush", keyboard, false);
                } else if (parts[0].equals("5") && parts.length > 3) {
                    // An event that carries a message id gets no acknowledgement packet (type 6)
                    // here, which a socket.io 0.9 server sends on its own when the id has no
                    // trailing '+'.
                    JsonObject event = JsonParser.parseString(parts[3]).getAsJsonObject();
                    if ("callCommon".equals(event.get("name").getAsString())) {
                        call(namespace, event.getAsJsonArray("args").get(0).getAsJsonObject());
                    }
                }
            } catch (Exception e) {
                tv.log("SMARTVIEW_BAD_PACKET " + packet);
            }
        }

        private void call(String namespace, JsonObject arg) throws Exception {
            boolean sealed = arg.has("Session_Id");
            JsonObject request = arg;
            if (sealed) {
                key = pairing.sessionKeys.get(arg.get("Session_Id").getAsInt());
                if (key == null) {
                    tv.log("SESSION_REFUSED " + arg.get("Session_Id"));
                    return;
                }
                byte[] plain = aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(arg.get("body").getAsString()), key);
                request = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
            }
            JsonObject body = request.getAsJsonObject("body");
            String api = body.get("api").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("plugin", body.get("plugin").getAsString());
            answer.addProperty("api", api);
            answer.addProperty("result", "success");
            switch (api) {
                case "GetDUID":
                    answer.addProperty("result", duid);
                    break;
                case "SendRemoteKey":
                    String action = body.get("param2").getAsString();
                    tv.log(body.get("param3").getAsString() + ("Click".equals(action) ? "" : " " + action));
                    break;
                case "SendKeyString":
                    tv.log("TEXT " + new String(Base64.getDecoder().decode(body.get("param2").getAsString()), StandardCharsets.UTF_8));
                    break;
                case "SendInputEnd":
                    tv.log("TEXT_END");
                    break;
                default:
                    answer.addProperty("result", "notfound");
            }
            event(namespace, "receiveCommon", answer, sealed);
        }

        private void event(String namespace, String name, JsonObject arg, boolean sealed) throws Exception {
            JsonObject packet = new JsonObject();
            packet.addProperty("name", name);
            if (sealed) {
                packet.addProperty("args", Base64.getEncoder().encodeToString(
                        aes(Cipher.ENCRYPT_MODE, arg.toString().getBytes(StandardCharsets.UTF_8), key)));
            } else {
                JsonArray args = new JsonArray();
                args.add(arg);
                packet.add("args", args);
            }
            send("5::" + namespace + ":" + packet);
        }

        private void send(String packet) {
            try {
                session.getRemote().sendString(packet);
            } catch (IOException e) {
                tv.log("SMARTVIEW_SEND_FAILED " + e);
            }
        }

        @Override
        public void onWebSocketBinary(byte[] payload, int offset, int len) {
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
        }

        @Override
        public void onWebSocketError(Throwable cause) {
        }
    }
}
