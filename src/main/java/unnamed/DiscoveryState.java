/*
 * Connector state with a single value; DeviceConnector.start proceeds only in it.
 */
package unnamed;

public enum DiscoveryState {
    NO_DEVICES_AVAILABLE;
}
