/*
 * Merges one provider's discovery report into the registry on the manager's executor, then tells
 * the manager's listener. A report is keyed by its P2P MAC; a TV report with no MAC is keyed by
 * its IP instead.
 */
package unnamed;

import android.util.Log;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

class DeviceFoundTask implements Runnable {
    final Serializer provider;
    final Object deviceInfo;
    final DiscoveryManager manager;

    DeviceFoundTask(DiscoveryManager manager, Serializer provider, Object deviceInfo) {
        this.manager = manager;
        this.provider = provider;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        Log.v(DiscoveryManager.logTag, "onDeviceFound:  "
                + provider.getClass().getSimpleName());
        String deviceId = provider.getP2pMac(deviceInfo);

        // A TV report whose model year is not below TvModel.DEVICE_2015_ORSAY's ordinal must carry
        // a MAC; without one the report is dropped.
        if ((provider instanceof TvRemoteController && ((TVINFO) deviceInfo).m_nModelYear >= TvModel.DEVICE_2015_ORSAY.ordinal()) && (deviceId == null || deviceId.isEmpty())) {
            Log.w(DiscoveryManager.logTag, "Device found with empty or null device id (device.m_P2PMAC)");
            return;
        }

        if (provider instanceof TvRemoteController && (deviceId == null || deviceId.isEmpty())) {
            deviceId = ((TvRemoteController) provider).getDeviceIp((TVINFO) deviceInfo);
        }
        // Looked up before createConnection, so a repeated report updates the known device instead
        // of adding a second one.
        Device2 knownDevice = this.manager.registry.findDeviceByKey(provider, deviceId);
        Device2 device = provider.createConnection(deviceInfo);
        if (this.manager.isSupportedDevice(device)) {
            Log.d(DiscoveryManager.logTag, "Created device: " + device.getName());
            if (knownDevice == null) {
                this.manager.registry.addDevice(provider, device);
            } else {
                if (provider instanceof TvRemoteController) {
                    provider.attachTo(knownDevice, device);
                } else if ((provider instanceof BleTvScanner && knownDevice.getState() != DeviceState.POWERING_DOWN)) {
                    // A repeated Bluetooth report only copies the fresh power state, and only when
                    // the device is not powering down.
                    knownDevice.setState(device.getState());
                }
            }
            // Fires for new and known devices alike and passes the newly built object, not the
            // registry entry.
            this.manager.listener.onDiscoveryEvent(DiscoveryEvent.ON_DEVICE_FOUND, device);
            Log.v(DiscoveryManager.logTag, "Devices found: :  " + this.manager.registry.getDevices().size());
        }
    }
}
