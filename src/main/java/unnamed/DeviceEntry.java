/*
 * An immutable record of one discovered device as a provider sees it.
 */
package unnamed;

/**
 * What a provider knows of one device: its name, its IP address (empty when it has none) and the
 * provider's own object for it.
 */
public class DeviceEntry {
    private final String name;
    private final String address;
    /**
     * The provider's device is typed as Object, so the caller casts it to the provider's own type.
     */
    private final Object device;

    public DeviceEntry(String name, String address, Object device) {
        this.name = name;
        this.address = address;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Object getDevice() {
        return device;
    }
}
