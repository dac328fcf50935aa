/*
 * Providers report raw device objects as found or lost through these two calls.
 */
package unnamed;

public interface DiscoveryCallback {
    void onDeviceFound(Serializer provider, Object device);

    void onDeviceLost(Serializer provider, Object device);
}
