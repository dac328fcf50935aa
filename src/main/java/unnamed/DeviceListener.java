/*
 * Receives found and lost discovery events; a lost event's device may be null.
 */
package unnamed;

public interface DeviceListener {
    void onDiscoveryEvent(DiscoveryEvent event, Device2 device);
}
