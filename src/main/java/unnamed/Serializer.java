/*
 * Subclasses supply discovery and the per-device conversions; the base class keeps the callback
 * field and moves records between devices.
 */
package unnamed;

/**
 * A discovery provider. It reports its devices to the DiscoveryCallback it is given and turns
 * each raw device it reports (T, such as TVINFO) into a Device2 with a record keyed by the
 * device's P2P MAC.
 */
public abstract class Serializer<T> {
    protected DiscoveryCallback target;

    /**
     * Starts reporting found and lost devices to the callback.
     */
    public abstract void setTarget(DiscoveryCallback target);

    public abstract Device2 createConnection(T device);

    public abstract String getDeviceIp(T device);

    public abstract String getP2pMac(T device);

    /**
     * Puts this provider's record of a newly reported device into the known device, replacing
     * the one it had there.
     */
    public void attachTo(Device2 knownDevice, Device2 device) {
        // The record is looked up in the new device by this provider's runtime class, then stored
        // on the known device under this provider.
        knownDevice.addProtocol(this, device.getProtocolInfo(getClass()));
    }
}
