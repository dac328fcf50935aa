/*
 * Device stand-in, part of the fake TV (FakeTv): the remote-control API of an LG TV, as
 * com.ElvoVia.LGRemote speaks it. HTTP on 8080: POST /hdcp/api/auth (AuthKeyReq shows the
 * pairing key, AuthReq trades it for a session), POST /hdcp/api/dtv_wifirc (HandleKeyInput with
 * the session) and GET /hdcp/api/data?target=version_info; UDP on 7070: the same HandleKeyInput
 * command as a datagram. A wrong key or session gets 401. It makes itself known over mDNS on
 * 127.0.0.1 as _lg_dtv_wifirc._tcp.local. (its name the model, its text its MAC address), which
 * LGDeviceFinder finds when JmDNS is pointed at 127.0.0.1 (net.mdns.interface).
 */
package faketv;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

class LgRemote implements FakeTv.Protocol {
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private JmDNS mdns;

    @Override
    public void start(FakeTv tv) throws IOException {
        int port = tv.port("lg", 8080);
        tv.http(port).createContext("/hdcp/api/auth", ex -> auth(tv, ex));
        tv.http(port).createContext("/hdcp/api/dtv_wifirc", ex -> command(tv, ex));
        tv.http(port).createContext("/hdcp/api/data", ex -> {
            boolean version = "target=version_info".equals(ex.getRequestURI().getQuery());
            reply(ex, version ? 200 : 404, version ? "<dataList name=\"version_info\"><data><model>"
                    + tv.model + "</model></data></dataList>" : "");
        });
        mdns = JmDNS.create(InetAddress.getLoopbackAddress(), "faketv");
        // The MAC is made up from the model name's hash behind the locally administered prefix 02,
        // so one model name always gets the same address; a real TV announces its own network
        // adapter's address instead.
        String mac = String.format("02:00:00:%02X:%02X:%02X", tv.model.hashCode() >> 16 & 0xff,
                tv.model.hashCode() >> 8 & 0xff, tv.model.hashCode() & 0xff);
        mdns.registerService(ServiceInfo.create("_lg_dtv_wifirc._tcp.local.", tv.model, port, mac));
        tv.udp("lgudp", 7070, (socket, packet) -> {
            String xml = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            if (sessions.contains(tag(xml, "session")) && "HandleKeyInput".equals(tag(xml, "type"))) {
                tv.log("LG_UDP_KEY " + tag(xml, "value"));
            } else {
                tv.log("LG_UDP_REFUSED " + xml);
            }
        });
    }

    private void auth(FakeTv tv, HttpExchange ex) throws IOException {
        String xml = body(ex);
        String type = tag(xml, "type");
        if ("AuthKeyReq".equals(type)) {
            tv.log("LG_PAIRING_KEY_SHOWN " + tv.pairingKey);
            reply(ex, 200, "");
        } else if ("AuthReq".equals(type) && tv.pairingKey.equals(tag(xml, "value"))) {
            String session = Integer.toString(100000000 + random.nextInt(900000000));
            sessions.add(session);
            tv.log("LG_PAIRED " + session);
            reply(ex, 200, "<session>" + session + "</session>");
        } else {
            tv.log("LG_AUTH_REFUSED " + xml);
            reply(ex, 401, "");
        }
    }

    private void command(FakeTv tv, HttpExchange ex) throws IOException {
        String xml = body(ex);
        if (sessions.contains(tag(xml, "session")) && "HandleKeyInput".equals(tag(xml, "type"))) {
            tv.log("LG_KEY " + tag(xml, "value"));
            reply(ex, 200, "");
        } else {
            tv.log("LG_COMMAND_REFUSED " + xml);
            reply(ex, 401, "");
        }
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String tag(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    private static void reply(HttpExchange ex, int status, String content) throws IOException {
        FakeTv.reply(ex, status, "application/atom+xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><ROAPError>"
                + status + "</ROAPError>" + content + "</envelope>").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void stop() {
        if (mdns != null) {
            // Saying goodbye on mDNS takes seconds; stop() does not wait for it.
            new Thread(() -> {
                try {
                    mdns.close();
                } catch (IOException e) {
                    // already closed
                }
            }).start();
        }
    }
}
