/*
 * Serializable holder for a TV's description, including the nested DeviceDetails, which
 * DeviceDescriptionCache writes and reads with Java serialization.
 */
package unnamed;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one. Entries cached
 * before the change then fail to deserialize, and getDeviceDescription returns null for them.
 */
public class DeviceDescription implements Serializable {
    private String id;

    private String isSupport;

    private String name;

    private DeviceDetails device;

    private String remote;

    private String type;

    private String uri;

    private String version;

    public DeviceDetails getDevice() {
        return device;
    }

    /**
     * The "isSupport" JSON text: what the TV supports, e.g. {"EDEN_available":"true",...}.
     */
    public String getSupport() {
        return isSupport;
    }

    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", isSupport = " + isSupport + ", name = " + name + ", device = " + device + ", remote = " + remote + ", type = " + type + ", uri = " + uri + ", version = " + version + "]";
    }
}
