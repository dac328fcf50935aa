package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

/**
 * Gets every LE advertisement and passes on only those that parse into a TV entry.
 */
class BleScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleTvScanner owner;

    BleScanCallback(BleTvScanner owner) {
        this.owner = owner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String deviceMacAddress = device.getAddress();
        Log.v(BleTvScanner.getTag(), "Found BLE Mac : " + deviceMacAddress);
        // Null means the advertisement was not from a matching TV or had no usable P2P MAC.
        BluetoothDeviceEntry bluetoothDeviceEntry = BleTvScanner.parseAdvertisementOf(owner, device, rssi, scanRecord);
        if (bluetoothDeviceEntry != null) {
            // The device record is keyed by the entry's P2P MAC, the same value getP2pMac
            // returns.
            Device2 device2 = new Device2(owner, new DeviceRecord(bluetoothDeviceEntry, bluetoothDeviceEntry.getP2pMac()));
            BleTvScanner.callbackOf(owner).onDeviceFound(owner, device2);
        }

    }
}
