/*
 * A TV found over Bluetooth LE, passing its name, an empty address and the device itself to
 * DeviceEntry. Every field except p2pMac is fixed at construction, so p2pMac can be filled in
 * after the entry is made.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * A TV seen in a Bluetooth LE advertisement. It has no IP address; on is false when the TV is in
 * standby.
 */
public class BluetoothDeviceEntry extends DeviceEntry {
    private final int rssi;
    private final boolean on;
    private String p2pMac;
    private final String bluetoothAddress;
    private final long lastSeen;

    public BluetoothDeviceEntry(BluetoothDevice device, int rssi, boolean on, String p2pMac,
                                String bluetoothAddress, long lastSeen) {
        // Android's getName can return null, and that null is passed on as the name.
        super(device.getName(), "", device);
        this.rssi = rssi;
        this.on = on;
        this.p2pMac = p2pMac;
        this.bluetoothAddress = bluetoothAddress;
        this.lastSeen = lastSeen;
    }

    public boolean isOn() {
        return on;
    }

    public String getP2pMac() {
        return p2pMac;
    }

    public void setP2pMac(String p2pMac) {
        this.p2pMac = p2pMac;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public long getLastSeen() {
        return lastSeen;
    }
}
