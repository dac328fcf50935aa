/*
 * Replacement of the rccore SDK's TvRemoconApi (a native library, not served): it finds Samsung
 * TVs and drives the one the app connects to. Only the members RemoconClient, SendingRunnable and
 * DeviceDiscoveryActivity call.
 *
 * Discovery: Create(..., DISCOVERY_DMR) starts a thread that sends an SSDP M-SEARCH for the TVs'
 * remote control receiver each round, reads the description of each TV that answers at
 * http://HOST:52235/rcr/RemoteControlReceiver.xml (as NetworkUtils reads it) into a TVINFO and
 * reports it to the handler as MSG_UPNP_DEVICE_ADDED. From the description: friendlyName, modelName,
 * UDN (m_szMAC, without "uuid:") and P2PMAC when it has one; the model year comes from the series
 * letter after the screen size in the model name. A found TV that leaves three rounds unanswered is
 * reported MSG_UPNP_DEVICE_DELETED.
 *
 * Setting: the search goes to the SSDP multicast group 239.255.255.250:1900 unless the system
 * property rccore.discovery.hosts names the addresses to ask instead (comma-separated HOST or
 * HOST:PORT); runs and tests set it to 127.0.0.1, where the fake TV answers.
 *
 * Connection: ConnectDevice opens the app's SmartTVConnection (port 55000) to the TV, and keys and
 * text go through it, so this class builds no frames itself. The result reaches the handler as
 * MSG_TV_CONNECT_SUCCESS or MSG_TV_CONNECT_FAIL. A TV from 2012 (series E) on also takes the
 * interactive connection: a second connection to port 55000, opened with a frame whose payload is
 * 0x02 0x00, on which the TV tells its keyboard shown (payload 0x10), the text in it (0x11 0x00,
 * then the text as a text frame carries it) and the keyboard closed (0x12); these reach the handler as
 * MSG_TV_STATUS_KEYBOARD, MSG_KEYBOARD_SYNC (the text as the value) and MSG_TV_STATUS_REMOCON.
 *
 * A connected TV that stops answering (a key or text that can't reach it, its interactive
 * connection closed by the TV, or the search losing it) is disconnected and reported as
 * MSG_TV_DISCONNECT.
 */
package com.sec.android.app.qwertyremocon.rccore;

import android.content.Context;
import android.util.Log;

import com.ElvoVia.Paid.SmartTVConnection.SmartTVConnection;
import com.ElvoVia.Paid.SmartTVConnection.TVConnectionConfig;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class TvRemoconApi {
    /** The setting: the addresses to search instead of the SSDP multicast group. */
    public static final String SEARCH_HOSTS = "rccore.discovery.hosts";
    private static final String TAG = "TvRemoconApi";
    private static final String SEARCH_TARGET = "urn:samsung.com:device:RemoteControlReceiver:1";
    private static final String DESCRIPTION = "http://%s:52235/rcr/RemoteControlReceiver.xml";
    /** Each round listens this long for answers. */
    private static final int ROUND_MS = 1000;
    /** A found TV that leaves this many rounds in a row unanswered is lost. */
    private static final int MISSES = 3;
    /** Series letters and the TvModel ordinals of their years: C 2010 to M 2017 (Tizen from 2015). */
    private static final String SERIES = "CDEFHJKM";
    private static final int[] SERIES_YEAR = {0, 1, 2, 3, 4, 6, 8, 10};

    private static TvRemoconApi instance;
    private static Context dataContext;
    private static volatile SmartTVConnection connection;
    private static volatile TVINFO serverInfo = new TVINFO();
    private static volatile Socket interactive;

    private volatile TvRemoconEventListener handler;
    private final AtomicBoolean refresh = new AtomicBoolean();
    /** Found TVs by IP address, the rounds each has left unanswered since, and those to report again. */
    private final Map<String, TVINFO> found = new HashMap<>();
    private final Map<String, Integer> misses = new HashMap<>();
    private final Set<String> again = new HashSet<>();

    /** SmartTVConnection names the remote to the TV itself, so remoteName, dataDir and area go unused. */
    public static void Create(String remoteName, String dataDir, String area, DiscoveryType type) {
        instance = new TvRemoconApi();
        if (type == DiscoveryType.DISCOVERY_DMR) {
            Thread discovery = new Thread(instance::discover, "rccore-discovery");
            discovery.setDaemon(true);
            discovery.start();
        }
    }

    public static TvRemoconApi getinstance() {
        return instance;
    }

    public void setcallbackHdr(TvRemoconEventListener handler) {
        this.handler = handler;
    }

    public static void setDataContext(Context context) {
        dataContext = context;
    }

    /** Each found TV is described and reported as added again when it next answers. */
    public static void RefreshDiscovery() {
        if (instance != null) {
            instance.refresh.set(true);
        }
    }

    private void discover() {
        try (DatagramSocket socket = new DatagramSocket()) {
            while (true) {
                if (refresh.getAndSet(false)) {
                    again.addAll(found.keySet());
                }
                Set<String> answered;
                try {
                    answered = search(socket);
                } catch (IOException e) {
                    Log.w(TAG, "search failed: " + e);
                    Thread.sleep(ROUND_MS);
                    continue;
                }
                TvRemoconEventListener listener = handler;
                if (listener != null) {
                    update(listener, answered);
                }
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "discovery stopped", e);
        }
    }

    /** A TV answered at ip: a new one is reported added as soon as its description is read. */
    private void answer(TvRemoconEventListener listener, String ip) {
        TVINFO tv = found.get(ip);
        if (tv == null) {
            tv = describe(ip);
            if (tv == null) {
                return;
            }
            found.put(ip, tv);
            listener.onDeviceDiscoveryCallback(TvRemoconEventListener.RCEventID.MSG_UPNP_DEVICE_ADDED, tv);
        } else if (again.remove(ip)) {
            // Read anew: another TV may answer at this address by now.
            TVINFO fresh = describe(ip);
            if (fresh != null) {
                tv = fresh;
                found.put(ip, tv);
            }
            listener.onDeviceDiscoveryCallback(TvRemoconEventListener.RCEventID.MSG_UPNP_DEVICE_ADDED, tv);
        }
        misses.put(ip, 0);
    }

    /** At the end of a round: a found TV that left MISSES rounds in a row unanswered is lost. */
    private void update(TvRemoconEventListener listener, Set<String> answered) {
        for (Iterator<Map.Entry<String, TVINFO>> it = found.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, TVINFO> entry = it.next();
            if (!answered.contains(entry.getKey()) && misses.merge(entry.getKey(), 1, Integer::sum) >= MISSES) {
                it.remove();
                misses.remove(entry.getKey());
                again.remove(entry.getKey());
                if (entry.getKey().equals(serverInfo.m_szIP)) {
                    lost(connection);
                }
                listener.onDeviceDiscoveryCallback(TvRemoconEventListener.RCEventID.MSG_UPNP_DEVICE_DELETED, entry.getValue());
            }
        }
    }

    /** Sends the search to each target and returns the addresses that answer within the round. */
    private Set<String> search(DatagramSocket socket) throws IOException {
        for (InetSocketAddress target : targets()) {
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + target.getHostString() + ":" + target.getPort()
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: " + SEARCH_TARGET + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII);
            socket.send(new DatagramPacket(request, request.length, target));
        }
        Set<String> answered = new HashSet<>();
        byte[] buffer = new byte[2048];
        long end = System.currentTimeMillis() + ROUND_MS;
        for (long left = ROUND_MS; left > 0; left = end - System.currentTimeMillis()) {
            socket.setSoTimeout((int) left);
            DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(answer);
            } catch (SocketTimeoutException e) {
                break;
            }
            String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.US_ASCII);
            TvRemoconEventListener listener = handler;
            if (text.startsWith("HTTP/1.1 200") && text.contains(SEARCH_TARGET)
                    && answered.add(answer.getAddress().getHostAddress()) && listener != null) {
                answer(listener, answer.getAddress().getHostAddress());
            }
        }
        return answered;
    }

    private static List<InetSocketAddress> targets() {
        String hosts = System.getProperty(SEARCH_HOSTS, "").trim();
        List<InetSocketAddress> targets = new ArrayList<>();
        for (String host : (hosts.isEmpty() ? "239.255.255.250" : hosts).split(",")) {
            String[] part = host.trim().split(":");
            targets.add(new InetSocketAddress(part[0], part.length > 1 ? Integer.parseInt(part[1]) : 1900));
        }
        return targets;
    }

    /** The TV at ip as its description tells it; null when it gives none. */
    private static TVINFO describe(String ip) {
        try {
            URLConnection request = new URL(String.format(DESCRIPTION, ip)).openConnection();
            request.setConnectTimeout(ROUND_MS);
            request.setReadTimeout(ROUND_MS);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The description comes from the network; do not expand entities in it
            factory.setExpandEntityReferences(false);
            Document doc;
            try (InputStream in = request.getInputStream()) {
                doc = factory.newDocumentBuilder().parse(in);
            }
            TVINFO tv = new TVINFO();
            tv.m_szIP = ip;
            tv.m_szName = text(doc, "friendlyName");
            tv.m_szModelName = text(doc, "modelName");
            tv.m_szMAC = text(doc, "UDN").replaceFirst("^uuid:", "");
            tv.m_P2PMAC = text(doc, "P2PMAC");
            tv.m_nModelYear = modelYear(tv.m_szModelName);
            return tv;
        } catch (Exception e) {
            Log.w(TAG, "no description from " + ip + ": " + e);
            return null;
        }
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    /**
     * UE40ES6300 gives 2012's ordinal. Letters before C count as 2010, letters after M (and the
     * QLED models' Q) as 2017, and a name without the pattern as 2010.
     */
    static int modelYear(String model) {
        Matcher m = Pattern.compile("^[A-Z]{2}\\d{2,3}([A-Z])").matcher(model);
        if (!m.find()) {
            return SERIES_YEAR[0];
        }
        char series = m.group(1).charAt(0);
        int i = SERIES.indexOf(series);
        return i >= 0 ? SERIES_YEAR[i] : series < 'C' ? SERIES_YEAR[0] : SERIES_YEAR[SERIES_YEAR.length - 1];
    }

    /**
     * Connects on a thread of its own and reports the result. port is the SDK's and not the one
     * these TVs take keys on (55000, where SmartTVConnection connects).
     */
    public static int ConnectDevice(final String ip, String uuid, final String name, String model, int port) {
        final TVINFO tv = new TVINFO();
        tv.m_szIP = ip;
        tv.m_szMAC = uuid;
        tv.m_szName = name;
        tv.m_szModelName = model;
        tv.m_nSupportFunction = modelYear(model) >= SERIES_YEAR[SERIES.indexOf('E')] ? 2 : 0;
        final TvRemoconApi api = instance;
        Thread connect = new Thread(() -> {
            SmartTVConnection opened = new SmartTVConnection(new TVConnectionConfig(ip, name, dataContext));
            boolean connected = opened.isAvailable();
            if (connected) {
                CloseConnection();
                serverInfo = tv;
                connection = opened;
            }
            api.handler.onCommandResultCallback(connected ? TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_SUCCESS
                    : TvRemoconEventListener.RCEventID.MSG_TV_CONNECT_FAIL, 0, connected ? 0 : -1, ip, null);
        }, "rccore-connect");
        connect.start();
        return 0;
    }

    public static int CloseConnection() {
        SmartTVConnection closing = connection;
        Socket closingInteractive = interactive;
        connection = null;
        interactive = null;
        if (closing != null) {
            closing.closeConnection();
        }
        try {
            if (closingInteractive != null) {
                closingInteractive.close();
            }
        } catch (IOException e) {
            // closed already
        }
        return 0;
    }

    /** The connected TV stopped answering: it is disconnected and reported, once. */
    private static synchronized void lost(SmartTVConnection dropped) {
        if (dropped != null && dropped == connection) {
            CloseConnection();
            instance.handler.onCommandResultCallback(TvRemoconEventListener.RCEventID.MSG_TV_DISCONNECT, 0, 0, serverInfo.m_szIP, null);
        }
    }

    /** The connected TV; m_nSupportFunction 2 for one that takes the interactive connection. */
    public static TVINFO GetServerInfo() {
        return serverInfo;
    }

    /** Opens the interactive connection to the connected TV and reads what it tells on a thread. */
    public static int ConnectInteractiveDevice() {
        final SmartTVConnection current = connection;
        if (current == null) {
            return -1;
        }
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(serverInfo.m_szIP, 55000), ROUND_MS);
            OutputStream out = socket.getOutputStream();
            byte[] id = "iapp.samsung".getBytes(StandardCharsets.US_ASCII);
            out.write(new byte[] {0x00, (byte) id.length, 0x00});
            out.write(id);
            out.write(new byte[] {0x02, 0x00, 0x02, 0x00});
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "no interactive connection: " + e);
            return -1;
        }
        interactive = socket;
        Thread reader = new Thread(() -> {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    in.readUnsignedByte();
                    field(in);
                    byte[] payload = field(in);
                    TvRemoconEventListener.RCEventID event = null;
                    String text = null;
                    switch (payload.length > 0 ? payload[0] : -1) {
                        case 0x10:
                            event = TvRemoconEventListener.RCEventID.MSG_TV_STATUS_KEYBOARD;
                            break;
                        case 0x11:
                            event = TvRemoconEventListener.RCEventID.MSG_KEYBOARD_SYNC;
                            text = new String(Base64.getDecoder().decode(Arrays.copyOfRange(payload, 4, payload.length)),
                                    StandardCharsets.UTF_8);
                            break;
                        case 0x12:
                            event = TvRemoconEventListener.RCEventID.MSG_TV_STATUS_REMOCON;
                            break;
                    }
                    if (event != null) {
                        instance.handler.onCommandResultCallback(event, 0, 0, text, null);
                    }
                }
            } catch (IOException e) {
                if (interactive == socket) {
                    lost(current);
                }
            }
        }, "rccore-interactive");
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    /** One 16-bit little-endian length-prefixed field of a frame. */
    private static byte[] field(DataInputStream in) throws IOException {
        byte[] field = new byte[in.readUnsignedByte() | in.readUnsignedByte() << 8];
        in.readFully(field);
        return field;
    }

    public static boolean IsInteractiveConnect() {
        Socket current = interactive;
        return current != null && !current.isClosed();
    }

    /**
     * type 0 is a click and 2 a press, both sent as the key; 3 releases a pressed key, which this
     * framing has no message for.
     */
    public static int SendRemocon(REMOCONCODE code, int type) {
        SmartTVConnection current = connection;
        if (current == null || code.keyName == null) {
            return -1;
        }
        if (type == 3) {
            return 0;
        }
        return sent(current, current.sendKeyToSamsungSmartTV(TVKeyEnum.valueOf(code.keyName)));
    }

    public static int SendData(String text) {
        SmartTVConnection current = connection;
        return current != null ? sent(current, current.sendTextToSamsungSmartTV(text)) : -1;
    }

    /** 0 for a key or text that reached the TV; one that could not is a lost connection. */
    private static int sent(SmartTVConnection current, boolean reached) {
        if (!reached) {
            lost(current);
        }
        return reached ? 0 : -1;
    }

    /** The text message of this framing is complete in itself: nothing more goes to the TV. */
    public static int SendKeyInputEnd() {
        return connection != null ? 0 : -1;
    }
}
