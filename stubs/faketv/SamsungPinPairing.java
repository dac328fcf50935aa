/*
 * Device stand-in, part of the fake TV (FakeTv): PIN pairing of a Samsung TV of 2014-2015 on HTTP
 * 8080. The PIN page /ws/apps/CloudPINPage answers GET with its state, POST shows it with a new
 * four-digit PIN ("PIN_SHOWN 1234"), DELETE .../run hides it ("PIN_HIDDEN"). /ws/pairing: GET
 * step=0 opens pairing; POST step=1 and step=2 check the PIN as the pairing library's stand-in
 * (SecurePairingApi, stubs/) computes it and agree a session. A wrong PIN is refused with 403
 * ("PIN_REFUSED"); a right one pairs ("PAIRED APP_ID") and is remembered for that device_id, which
 * may prove it again later without the page (auto-connect). Answers step 2 with Secure-Mode: true,
 * so the channel on port 8000 (SmartViewChannel) is encrypted with the session's key.
 */
package faketv;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class SamsungPinPairing implements FakeTv.Protocol {
    /** The key of each paired session, by session id, for the channel. */
    final Map<Integer, byte[]> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, String> pairedPins = new ConcurrentHashMap<>();
    /** device_id to {PIN, nonce} between step 1 and step 2. */
    private final Map<String, String[]> exchanges = new ConcurrentHashMap<>();
    private final AtomicInteger sessionIds = new AtomicInteger();
    private final Random random = new Random();
    private volatile String shownPin;
    private FakeTv tv;

    @Override
    public void start(FakeTv tv) throws IOException {
        this.tv = tv;
        HttpServer http = tv.http(tv.port("pinpairing", 8080));
        http.createContext("/ws/apps/CloudPINPage", this::pinPage);
        http.createContext("/ws/pairing", this::pairing);
    }

    private void pinPage(HttpExchange ex) throws IOException {
        read(ex.getRequestBody());
        String method = ex.getRequestMethod();
        if (method.equals("GET")) {
            respond(ex, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><service><name>CloudPINPage</name><state>"
                    + (shownPin == null ? "stopped" : "running") + "</state></service>");
        } else if (method.equals("POST")) {
            shownPin = String.format("%04d", random.nextInt(10000));
            tv.log("PIN_SHOWN " + shownPin);
            // The 201 carries no Location header, though a DIAL server names the started app's run
            // resource there for the later DELETE.
            respond(ex, 201, "");
        } else if (method.equals("DELETE") && ex.getRequestURI().getPath().endsWith("/run")) {
            shownPin = null;
            tv.log("PIN_HIDDEN");
            respond(ex, 200, "");
        } else {
            respond(ex, 405, "");
        }
    }

    private void pairing(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body = read(ex.getRequestBody());
        String device = query.get("device_id");
        String step = query.getOrDefault("step", "");
        if (step.equals("0")) {
            respond(ex, 200, "");
        } else if (step.equals("1")) {
            String hello = authData(body, "client_hello");
            String pin = null;
            for (String candidate : new String[]{shownPin, pairedPins.get(String.valueOf(device))}) {
                if (candidate != null && digest("hello", candidate).equals(hello)) {
                    pin = candidate;
                }
            }
            if (pin == null) {
                tv.log("PIN_REFUSED");
                respond(ex, 403, "");
                return;
            }
            String nonce = digest(String.valueOf(random.nextLong())).substring(0, 16);
            exchanges.put(device, new String[]{pin, nonce});
            respond(ex, 200, "{\"auth_data\":{\"server_nonce\":\"" + nonce + "\"}}");
        } else if (step.equals("2")) {
            String[] exchange = device == null ? null : exchanges.remove(device);
            if (exchange == null || !digest(exchange[1], exchange[0]).equals(authData(body, "client_proof"))) {
                tv.log("PIN_REFUSED");
                respond(ex, 401, "");
                return;
            }
            int sessionId = sessionIds.incrementAndGet();
            sessionKeys.put(sessionId, digest("key", exchange[1], exchange[0]).substring(0, 32).getBytes(StandardCharsets.UTF_8));
            pairedPins.put(device, exchange[0]);
            tv.log("PAIRED " + query.get("app_id"));
            ex.getResponseHeaders().set("Secure-Mode", "true");
            respond(ex, 200, "{\"auth_data\":{\"session_id\":" + sessionId + ",\"server_proof\":\""
                    + digest("tv", exchange[1], exchange[0]) + "\"}}");
        } else {
            respond(ex, 400, "");
        }
    }

    private static String authData(String body, String name) {
        try {
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("auth_data").get(name).getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** SHA-256 of the parts joined by ':', as hex: as the pairing library's stand-in computes it. */
    static String digest(String... parts) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.join(":", parts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        FakeTv.reply(ex, status, null, body.getBytes(StandardCharsets.UTF_8));
    }
}
