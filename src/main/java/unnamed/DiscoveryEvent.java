/*
 * The kinds of discovery event sent to a DeviceListener.
 */
package unnamed;

public enum DiscoveryEvent {
    ON_DEVICE_LOST,
    ON_DEVICE_FOUND
}
