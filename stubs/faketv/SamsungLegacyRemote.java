/*
 * Device stand-in, part of the fake TV (FakeTv): the remote-control port 55000 of a Samsung TV
 * made before 2014, as SmartTVConnection speaks it.
 *
 * Every frame is a type byte, a 16-bit little-endian length and an app id, then a 16-bit length
 * and a payload. The payload's first byte tells it: 0x64 the remote's introduction (base64 IP,
 * MAC and name, each length-prefixed), 0xC8 its app identifier, 0x00 a key (base64 key name) and
 * 0x01 a text (base64 text). The TV answers an introduction by allowing the remote.
 *
 * A connection whose payload is 0x02 is a remote's interactive connection (logged INTERACTIVE):
 * the TV tells it its keyboard shown (payload 0x10; openKeyboard(), logged KEYBOARD_SHOWN), the
 * text its field holds after each text the TV takes while its keyboard is open (0x11 0x00, then
 * the text as a text frame carries it) and its keyboard closed (0x12; closeKeyboard(), logged
 * KEYBOARD_CLOSED).
 */
package faketv;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SamsungLegacyRemote implements FakeTv.Protocol {
    private static final byte[] ALLOWED = {0x64, 0x00, 0x01, 0x00};

    private FakeTv tv;
    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<OutputStream> interactive = new CopyOnWriteArrayList<>();
    private volatile boolean keyboardOpen;

    @Override
    public void start(FakeTv tv) throws IOException {
        this.tv = tv;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), tv.port("legacy", 55000)));
        tv.thread("legacy", () -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    clients.add(client);
                    tv.thread("legacy-client", () -> serve(tv, client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private void serve(FakeTv tv, Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            while (true) {
                in.readUnsignedByte();
                readField(in);
                byte[] payload = readField(in);
                handle(tv, payload, out);
            }
        } catch (EOFException e) {
            // the remote closed the connection
        } catch (IOException e) {
            if (!server.isClosed()) {
                tv.log("LEGACY_ERROR " + e.getMessage());
            }
        } finally {
            clients.remove(client);
            try {
                interactive.remove(client.getOutputStream());
            } catch (IOException e) {
                // never interactive
            }
            try {
                client.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    private void handle(FakeTv tv, byte[] payload, OutputStream out) throws IOException {
        int kind = payload.length > 0 ? payload[0] & 0xff : -1;
        if (kind == 0x64) {
            int[] at = {2};
            String ip = string(payload, at);
            String mac = string(payload, at);
            tv.log("AUTH " + string(payload, at) + " ip=" + ip + " mac=" + mac);
            // Every introduction is allowed at once; a real TV first asks its user and can answer
            // with a refusal or a wait instead, which this stub never sends.
            out.write(frame("iapp.samsung", ALLOWED));
            out.flush();
        } else if (kind == 0xC8) {
            return;
        } else if (kind == 0x00 && payload.length >= 5) {
            tv.log(string(payload, new int[] {3}));
        } else if (kind == 0x01) {
            tv.log("TEXT " + string(payload, new int[] {2}));
            if (keyboardOpen) {
                // The field's text goes back as the text frame carried it, under its own kind.
                byte[] sync = payload.clone();
                sync[0] = 0x11;
                tell(sync);
            }
        } else if (kind == 0x02) {
            interactive.add(out);
            tv.log("INTERACTIVE");
        } else {
            tv.log("UNKNOWN_FRAME " + payload.length + " bytes");
        }
    }

    /** The TV's input field takes focus on each interactive remote. */
    void openKeyboard() {
        keyboardOpen = true;
        tell(new byte[] {0x10});
        tv.log("KEYBOARD_SHOWN");
    }

    void closeKeyboard() {
        keyboardOpen = false;
        tell(new byte[] {0x12});
        tv.log("KEYBOARD_CLOSED");
    }

    private void tell(byte[] payload) {
        for (OutputStream out : interactive) {
            try {
                synchronized (out) {
                    out.write(frame("iapp.samsung", payload));
                    out.flush();
                }
            } catch (IOException e) {
                interactive.remove(out);
            }
        }
    }

    private static byte[] readField(DataInputStream in) throws IOException {
        int length = in.readUnsignedByte() | in.readUnsignedByte() << 8;
        byte[] field = new byte[length];
        in.readFully(field);
        return field;
    }

    /** The length-prefixed base64 string at at[0], decoded; at[0] moves past it. */
    private static String string(byte[] payload, int[] at) {
        int length = (payload[at[0]] & 0xff) | (payload[at[0] + 1] & 0xff) << 8;
        String base64 = new String(payload, at[0] + 2, length, StandardCharsets.US_ASCII);
        at[0] += 2 + length;
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static byte[] frame(String id, byte[] payload) {
        byte[] idBytes = id.getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[5 + idBytes.length + payload.length];
        frame[0] = 0x02;
        frame[1] = (byte) idBytes.length;
        System.arraycopy(idBytes, 0, frame, 3, idBytes.length);
        frame[3 + idBytes.length] = (byte) payload.length;
        frame[4 + idBytes.length] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 5 + idBytes.length, payload.length);
        return frame;
    }

    @Override
    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Socket client : clients) {
                client.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
