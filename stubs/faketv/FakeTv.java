/*
 * Device stand-in, not a TV: a fake TV on 127.0.0.1 for runs and tests. It answers what the app
 * sends to a TV and logs every key, text and message it receives. Start it from the command line
 * (README, "Fake TV") or from a test with FakeTv.start(...).
 *
 * Each protocol is one class implementing FakeTv.Protocol; start() picks the protocols the
 * modelled TV speaks. The ports are the fixed ones the app uses, bound on 127.0.0.1 only; any can
 * be moved with --port NAME=PORT.
 */
package faketv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.android.AndroidUpnpServiceConfiguration;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.types.DeviceType;
import org.jupnp.model.types.UDN;

public class FakeTv {

    /**
     * One protocol of the TV: it binds its ports in start and frees them in stop; the HTTP and UDP
     * ports it takes from http() and udp() close with the TV.
     */
    public interface Protocol {
        void start(FakeTv tv) throws IOException;

        default void stop() {
        }
    }

    /** What a UDP port does with each datagram it takes; socket is the port's own, to answer from. */
    interface Datagrams {
        void receive(DatagramSocket socket, DatagramPacket packet) throws IOException;
    }

    public final String model;
    public final int year;
    public final boolean lg;
    /** The code the TV shows on its screen when a remote asks to pair. */
    public final String pairingKey = String.format("%06d", new Random().nextInt(1000000));
    /** The TV's UDN, made from its model: the same on each run. */
    public final UUID udn;
    /** The TV's P2P MAC and the Wi-Fi MAC it reports (MultiscreenTv): locally administered, made from the UDN. */
    public final String p2pMac;
    public final String wifiMac;

    private final Map<String, Integer> ports = new HashMap<>();
    private final List<Protocol> protocols = new ArrayList<>();
    private final Map<Integer, HttpServer> httpServers = new HashMap<>();
    private final List<DatagramSocket> udpSockets = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    private FakeTv(String model, int year, boolean lg) {
        this.model = model;
        this.year = year;
        this.lg = lg;
        // The UDN is seeded by the model name alone, so two fake TVs of the same model share one
        // UDN, unlike real UPnP devices, where each device's UDN is its own.
        this.udn = UUID.nameUUIDFromBytes(model.getBytes(StandardCharsets.UTF_8));
        // Both MACs start with a locally administered first byte (02 or 06) and end with five
        // bytes taken from the UDN, whereas a real TV reports the globally administered addresses
        // of its network hardware.
        this.p2pMac = mac("02", udn.getLeastSignificantBits());
        this.wifiMac = mac("06", udn.getMostSignificantBits());
    }

    /** first, then the five low bytes of bits, as AA:BB:CC:DD:EE:FF. */
    private static String mac(String first, long bits) {
        StringBuilder mac = new StringBuilder(first);
        for (int shift = 32; shift >= 0; shift -= 8) {
            mac.append(String.format(":%02X", bits >>> shift & 0xff));
        }
        return mac.toString();
    }

    /**
     * Arguments as on the command line: MODEL YEAR (a Samsung TV, e.g. UE40D5000 2011), or --lg
     * [MODEL]; then any --port NAME=PORT, --dlna for a media server (DlnaMediaServer) and
     * --messagebox for the UPnP message box that shows calls and messages (MessageBox), --deny for
     * a TV from 2016 on that refuses every remote (MultiscreenTv).
     */
    public static FakeTv start(String... args) throws IOException {
        boolean lg = false;
        boolean dlna = false;
        boolean messageBox = false;
        boolean deny = false;
        List<String> plain = new ArrayList<>();
        Map<String, Integer> ports = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--lg")) {
                lg = true;
            } else if (args[i].equals("--dlna")) {
                dlna = true;
            } else if (args[i].equals("--messagebox")) {
                messageBox = true;
            } else if (args[i].equals("--deny")) {
                deny = true;
            } else if (args[i].equals("--port") && i + 1 < args.length) {
                String[] kv = args[++i].split("=");
                ports.put(kv[0], Integer.parseInt(kv[1]));
            } else {
                plain.add(args[i]);
            }
        }
        if (!lg && plain.size() < 2) {
            throw new IllegalArgumentException("usage: MODEL YEAR | --lg [MODEL], then [--dlna] [--messagebox] [--deny] [--port NAME=PORT]...");
        }
        FakeTv tv = new FakeTv(plain.isEmpty() ? "LG Smart TV" : plain.get(0),
                plain.size() > 1 ? Integer.parseInt(plain.get(1)) : 0, lg);
        tv.ports.putAll(ports);
        if (lg) {
            tv.protocols.add(new LgRemote());
        } else {
            tv.protocols.add(new SamsungDiscovery());
            tv.protocols.add(new WakeOnLan());
            if (tv.year < 2014) {
                tv.protocols.add(new SamsungLegacyRemote());
            } else if (tv.year < 2016) {
                SamsungPinPairing pairing = new SamsungPinPairing();
                tv.protocols.add(pairing);
                tv.protocols.add(new SmartViewChannel(pairing));
            }
            if (tv.year >= 2016) {
                tv.protocols.add(new MultiscreenTv(deny));
            }
        }
        if (dlna) {
            tv.protocols.add(new DlnaMediaServer());
        }
        if (messageBox) {
            tv.protocols.add(new MessageBox());
        }
        try {
            for (Protocol p : tv.protocols) {
                p.start(tv);
            }
            for (HttpServer server : tv.httpServers.values()) {
                server.start();
            }
        } catch (IOException e) {
            tv.stop();
            throw e;
        }
        return tv;
    }

    /** The port called name: the fixed one unless --port moved it. */
    public int port(String name, int fixed) {
        Integer p = ports.get(name);
        return p != null ? p : fixed;
    }

    /** One HTTP server per port, shared by the protocols that serve paths on it. */
    public HttpServer http(int port) throws IOException {
        HttpServer server = httpServers.get(port);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            httpServers.put(port, server);
        }
        return server;
    }

    /** Answers ex with status and body (none when empty), of content type type when one is given. */
    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Binds the UDP port called name on 127.0.0.1 and hands each datagram to datagrams, until stop(). */
    void udp(String name, int fixed, Datagrams datagrams) throws IOException {
        DatagramSocket socket = new DatagramSocket(null);
        udpSockets.add(socket);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port(name, fixed)));
        thread(name, () -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    datagrams.receive(socket, packet);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /**
     * A started UPnP stack (jupnp, bound to 127.0.0.1 unless org.jupnp.network.useAddresses names
     * other addresses) with one device, called name, whose one service is instance's.
     */
    static <T> UpnpService upnp(Class<T> type, T instance, DeviceType deviceType, String name, String udnSeed)
            throws IOException {
        if (System.getProperty("org.jupnp.network.useAddresses") == null) {
            System.setProperty("org.jupnp.network.useAddresses", "127.0.0.1");
        }
        LocalService<T> service = new AnnotationLocalServiceBinder().read(type);
        service.setManager(new DefaultServiceManager<T>(service, type) {
            @Override
            protected T createServiceInstance() {
                return instance;
            }
        });
        UpnpService upnp = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(null));
        upnp.startup();
        try {
            upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(
                    udnSeed.getBytes(StandardCharsets.UTF_8)))), deviceType, new DeviceDetails(name), service));
        } catch (Exception e) {
            upnp.shutdown();
            throw new IOException(e);
        }
        return upnp;
    }

    /** Runs body on a daemon thread. */
    public void thread(String name, Runnable body) {
        Thread t = new Thread(body, "faketv-" + name);
        t.setDaemon(true);
        t.start();
    }

    /** Prints entry and keeps it for log() and awaitLog(). */
    public void log(String entry) {
        System.out.println("[fake TV] " + entry);
        synchronized (log) {
            log.add(entry);
            log.notifyAll();
        }
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Waits until an entry equal to entry is logged; false when timeoutMillis pass first. */
    public boolean awaitLog(String entry, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (log) {
            while (!log.contains(entry)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                log.wait(left);
            }
            return true;
        }
    }

    /** The TV opens its keyboard on the connected remotes (MultiscreenTv, SamsungLegacyRemote). */
    public void openKeyboard() throws IOException {
        for (Protocol p : protocols) {
            if (p instanceof MultiscreenTv) {
                ((MultiscreenTv) p).openKeyboard();
            } else if (p instanceof SamsungLegacyRemote) {
                ((SamsungLegacyRemote) p).openKeyboard();
            }
        }
    }

    /** A TV before 2014 closes its keyboard on the connected remotes (SamsungLegacyRemote). */
    public void closeKeyboard() {
        for (Protocol p : protocols) {
            if (p instanceof SamsungLegacyRemote) {
                ((SamsungLegacyRemote) p).closeKeyboard();
            }
        }
    }

    public void stop() {
        for (Protocol p : protocols) {
            p.stop();
        }
        for (HttpServer server : httpServers.values()) {
            server.stop(0);
        }
        for (DatagramSocket socket : udpSockets) {
            socket.close();
        }
    }

    public static void main(String[] args) throws Exception {
        FakeTv tv = start(args);
        System.out.println("[fake TV] " + (tv.lg ? "LG " : "Samsung ") + tv.model
                + (tv.lg ? "" : " (" + tv.year + ")") + " on 127.0.0.1; Ctrl-C stops it");
        Runtime.getRuntime().addShutdownHook(new Thread(tv::stop));
        new CountDownLatch(1).await();
    }
}
