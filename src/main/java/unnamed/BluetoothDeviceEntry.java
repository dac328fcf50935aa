package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * A TV seen in a Bluetooth LE advertisement. It has no IP address; the nickname is the TV's P2P
 * MAC and the alias its Bluetooth address. paired is true when the TV is on, not in standby.
 */
public class BluetoothDeviceEntry extends DeviceEntry {
    private final int rssi;
    private final boolean paired;
    private String nickname;
    private final String alias;
    private final long lastSeen;

    public BluetoothDeviceEntry(BluetoothDevice device, int rssi, boolean paired, String nickname,
                                String alias, long lastSeen) {
        super(device.getName(), "", device);
        this.rssi = rssi;
        this.paired = paired;
        this.nickname = nickname;
        this.alias = alias;
        this.lastSeen = lastSeen;
    }

    public boolean isPaired() {
        return paired;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAlias() {
        return alias;
    }

    public long getLastSeen() {
        return lastSeen;
    }
}
