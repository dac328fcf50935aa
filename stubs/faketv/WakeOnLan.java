/*
 * Device stand-in, part of the fake TV (FakeTv): the Wake-on-LAN receiver of a Samsung TV. UDP 9,
 * or the port the setting multiscreen.wow.port names, takes magic packets (six 0xFF bytes, then one
 * MAC sixteen times), as the app's discovery screen and WowSender send them to the address and port
 * of the settings multiscreen.wow.host and multiscreen.wow.port, and logs
 * "WOL AA:BB:CC:DD:EE:FF" for each; anything else is logged as "WOL_INVALID".
 */
package faketv;

import com.samsung.multiscreen.WowSender;

import java.io.IOException;

class WakeOnLan implements FakeTv.Protocol {

    @Override
    public void start(FakeTv tv) throws IOException {
        tv.udp("wol", Integer.getInteger(WowSender.PORT_SETTING, 9), (socket, packet) -> {
            String mac = magicPacketMac(packet.getData(), packet.getLength());
            tv.log(mac != null ? "WOL " + mac : "WOL_INVALID " + packet.getLength() + " bytes");
        });
    }

    /** The MAC a magic packet repeats, as AA:BB:CC:DD:EE:FF; null when it is no magic packet. */
    static String magicPacketMac(byte[] data, int length) {
        // Only an exact 102-byte packet is taken, while Wake-on-LAN hardware finds the pattern
        // anywhere in the payload and may take a password after it.
        if (length != 6 + 16 * 6) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            if (data[i] != (i < 6 ? (byte) 0xFF : data[6 + (i - 6) % 6])) {
                return null;
            }
        }
        StringBuilder mac = new StringBuilder();
        for (int i = 6; i < 12; i++) {
            mac.append(String.format(i > 6 ? ":%02X" : "%02X", data[i] & 0xFF));
        }
        return mac.toString();
    }
}
