/*
 * Stand-in for the multiscreen SDK's service (the SDK is not served; the app names it WowSender):
 * a TV found by its description, GET http://HOST:8001/api/v2/, which opens its channels and its
 * remote control; and Wake-on-LAN, a magic packet (six 0xFF bytes, then the MAC sixteen times)
 * sent over UDP to the broadcast address, port 9. The settings multiscreen.wow.host and
 * multiscreen.wow.port (system properties) send it elsewhere; runs and tests point it at
 * 127.0.0.1.
 */
package com.samsung.multiscreen;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class WowSender {
    public static final String HOST_SETTING = "multiscreen.wow.host";
    public static final String PORT_SETTING = "multiscreen.wow.port";
    private static final String TAG = "WowSender";

    private final Uri uri;

    private WowSender(Uri uri) {
        this.uri = uri;
    }

    /** Reads the TV's description at uri; listener gets the TV's service or why there is none. */
    public static void getByURI(final Uri uri, final Listener<WowSender> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection request = (HttpURLConnection) new URL(uri.toString()).openConnection();
                request.setConnectTimeout(5000);
                request.setReadTimeout(5000);
                Map<?, ?> description;
                try (Reader in = new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8)) {
                    description = Channel.GSON.fromJson(in, Map.class);
                }
                // The description names the service's own address, which its channels hang off.
                Object own = description == null ? null : description.get("uri");
                WowSender service = new WowSender(own == null ? uri : Uri.parse(own.toString()));
                main.post(() -> listener.onSuccess(service));
            } catch (Exception e) {
                main.post(() -> listener.onError(new ConnectError(e.toString())));
            }
        }, "multiscreen-service").start();
    }

    /** A search for TVs; nothing in the app starts it, it only keeps its listeners. */
    public static Search search(Context context) {
        return new Search();
    }

    /** The channel channelId of the TV's application appId. */
    public Channel createChannel(String appId, String channelId) {
        return new Channel(uri, channelId);
    }

    public RemoteControl createRemoteControl() {
        return new RemoteControl(uri);
    }

    /**
     * Wakes the TV with Wi-Fi MAC mac ("5C:49:7D:00:11:22"): the magic packet goes to the set
     * address and port from a thread of its own.
     */
    public static void send(final String mac) {
        final String host = System.getProperty(HOST_SETTING, "255.255.255.255");
        final int port = Integer.getInteger(PORT_SETTING, 9);
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                String[] parts = mac.split("[:-]");
                byte[] packet = new byte[6 + 16 * 6];
                for (int i = 0; i < packet.length; i++) {
                    packet[i] = i < 6 ? (byte) 0xff : (byte) Integer.parseInt(parts[(i - 6) % 6], 16);
                }
                socket.setBroadcast(true);
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(host), port));
                Log.i(TAG, "Wake-on-LAN for " + mac + " sent to " + host + ":" + port);
            } catch (Exception e) {
                Log.w(TAG, "no Wake-on-LAN for " + mac + ": " + e);
            }
        }, "wake-on-lan").start();
    }
}
