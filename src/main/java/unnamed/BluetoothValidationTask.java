/*
 * Reports Bluetooth-found devices as lost once their entry was last seen more than ten seconds
 * ago. DiscoveryManager runs this task every five seconds.
 */
package unnamed;

import android.util.Log;

class BluetoothValidationTask implements Runnable {
    final DiscoveryManager manager;

    BluetoothValidationTask(DiscoveryManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Log.d(DiscoveryManager.logTag, "Validating BT devices");
        long currentTime = System.currentTimeMillis();
        for (Device2 device : manager.registry.getDevices()) {
            if (device.hasProtocol(BleTvScanner.class)) {
                BluetoothDeviceEntry driver = (BluetoothDeviceEntry) device
                        .getProtocolInfo(BleTvScanner.class).getDriver();
                // With now = 20000, a lastSeen of 9000 is below 10000, so the device counts as
                // lost.
                if (driver.getLastSeen() < currentTime - 10000) {
                    Log.d(DiscoveryManager.logTag, "Validate BT device lost "+device.getName());
                    manager.onDeviceLost(device.getProtocol(BleTvScanner.class), device);
                }
            }
        }
    }
}
