/*
 * Stand-in for the multiscreen SDK's Service (the SDK is not served), here only its Wake-on-LAN:
 * send(mac) puts a magic packet (six 0xFF bytes, then the MAC sixteen times) in a UDP datagram to
 * port 9 of the network's broadcast address, or of the address the setting wow.address names (runs
 * and tests: 127.0.0.1, where the fake TV listens). A MAC that does not parse sends nothing.
 */
package unnamed;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WowSender {
    private static final String TAG = "WowSender";

    public static void send(String mac) {
        try (DatagramSocket socket = new DatagramSocket()) {
            String[] parts = mac.split("[:-]");
            byte[] packet = new byte[6 + 16 * 6];
            for (int i = 0; i < packet.length; i++) {
                packet[i] = i < 6 ? (byte) 0xFF : (byte) Integer.parseInt(parts[(i - 6) % 6], 16);
            }
            socket.setBroadcast(true);
            InetAddress address = InetAddress.getByName(System.getProperty("wow.address", "255.255.255.255"));
            socket.send(new DatagramPacket(packet, packet.length, address, 9));
        } catch (Exception e) {
            Log.w(TAG, "wake-on-LAN to " + mac + " not sent: " + e);
        }
    }
}
