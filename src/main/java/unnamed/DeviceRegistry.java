/*
 * Devices enter through addDevice, which runs isUnique first, so a device whose key matches a
 * known one is folded into it instead of being added. Lookups scan the list either by provider key
 * or by driver address. getDefaultDevice feeds DeviceConnector's automatic connect.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide store of merged devices plus the selected and last tried device. Discovery threads
 * add and remove devices while screens read the list, so it is copied on write and the
 * check-and-add runs under the registry's lock.
 */
public class DeviceRegistry {

    public static final String logTag = "bkk";
    private static DeviceRegistry instance;

    /**
     * CopyOnWriteArrayList lets readers iterate while another thread adds or removes; each reader
     * sees a snapshot.
     */
    private List<Device2> devices = new CopyOnWriteArrayList<>();
    private Map<String, Device2> nameIndex = new HashMap<>();
    private Device2 selectedDevice;
    private Device2 lastDevice;

    private DeviceRegistry() {
    }

    public static DeviceRegistry getInstance() {
        synchronized (DeviceRegistry.class) {
            if (instance == null) {
                instance = new DeviceRegistry();
            }
        }
        return instance;
    }

    public synchronized void addDevice(Serializer provider, Device2 device) {
        // isUnique may merge the device into a known one as a side effect; only an unmatched
        // device is appended.
        if (this.isUnique(provider, device) && device != null) {
            devices.add(device);
        }
    }

    public Device2 getSelectedDevice() {
        return selectedDevice;
    }

    public Device2 findDeviceByKey(Serializer serializer, String key) {
        for (Device2 device : devices) {
            // Only devices holding a record from the same provider class can match. The key
            // comparison here is case-sensitive, unlike in isUnique.
            DeviceRecord protocolInfo = device.getProtocolInfo(serializer.getClass());
            if (protocolInfo != null && protocolInfo.getKey().equals(key)) {
                return device;
            }
        }
        return null;
    }

    public Device2 findDeviceByAddress(Serializer serializer, String address) {
        for (Device2 device : devices) {
            for (DeviceRecord protocolInfo : device.getProtocolInfos().values()) {
                DeviceEntry d = protocolInfo.getDriver();
                // Drivers with an empty address are skipped, and the serializer argument plays no
                // part in the match.
                if (d != null && !d.getAddress().isEmpty()) {
                    if (d.getAddress().equals(address)) {
                        return device;
                    }
                }
            }
        }
        return null;
    }

    public List<Device2> getDevices() {
        return devices;
    }

    public Device2 getDefaultDevice() {
        // One device is chosen automatically. With zero or several devices, the selected device is
        // used instead, and it may be null.
        return devices.size() == 1 ? devices.get(0) : getCurrentDevice();
    }

    public Device2 getLastDevice() {
        return lastDevice;
    }

    public boolean hasSelectedTv() {
        return (selectedDevice != null && selectedDevice.hasProtocol(TvRemoteController.class));
    }

    public Device2 getCurrentDevice() {
        return selectedDevice;
    }

    public boolean isUnique(Serializer provider, Device2 device) {
        // Expects the new device to already hold a record for this provider's class.
        String key = device.getProtocolInfo(provider.getClass()).getKey();
        for (Device2 knownDevice : devices) {
            // If the provider matches and the key is equal ignoring case, the provider attaches
            // the new device to the known one.
            if (knownDevice.hasProtocol(provider.getClass())) {
                if (key.equalsIgnoreCase((knownDevice.getProtocolInfo(provider.getClass()).getKey()))) {
                    provider.attachTo(knownDevice, device);
                    return false;
                }
            }

            // A non-Bluetooth report whose key equals a known device's Bluetooth key adds that
            // provider's record to the known device.
            if (knownDevice.hasProtocol(BleTvScanner.class) && !(provider instanceof BleTvScanner)) {
                if (key.equalsIgnoreCase(knownDevice.getProtocolInfo(BleTvScanner.class).getKey())) {
                    knownDevice.addProtocol(provider, device.getProtocolInfo(provider.getClass()));
                    return false;
                }
            }

            // The same rule applies to a non-TV report that matches a known TV key.
            if (knownDevice.hasProtocol(TvRemoteController.class) && !(provider instanceof TvRemoteController)) {
                if (key.equalsIgnoreCase(knownDevice.getProtocolInfo(TvRemoteController.class).getKey())) {
                    knownDevice.addProtocol(provider, device.getProtocolInfo(provider.getClass()));
                    return false;
                }
            }
        }
        // True means no known device shares the key under any of the three checks.
        return true;
    }

    public synchronized void removeDevice(Device2 device) {
        Log.d(logTag, "Remove device: Device Name : " + device.getName());
        // Removes the first index entry that points at the device. The break stops the iteration
        // right after the map changes.
        for (Map.Entry<String, Device2> uriNameEntry : nameIndex.entrySet()) {
            if (uriNameEntry.getValue().equals(device)) {
                Log.d(logTag, "Removed device: Device Name : " + device.getName());
                nameIndex.remove(uriNameEntry.getKey());
                break;
            }
        }
        this.devices.remove(device);
    }

    public void setSelectedDevice(Device2 selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public void setLastDevice(Device2 connectingDevice) {
        this.lastDevice = connectingDevice;
    }
}
