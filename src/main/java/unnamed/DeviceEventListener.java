/*
 * Receives connection outcomes for a device; the device is null for no-devices and
 * manual-selection events.
 */
package unnamed;

public interface DeviceEventListener {
    void onDeviceEvent(Device2 device, DeviceEvent event);
}
