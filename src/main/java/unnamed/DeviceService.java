package unnamed;

/**
 * Holder for a service description that wraps a DeviceInfo2 along with string attributes. Only
 * device and support have getters, and the class never assigns its own fields.
 */
public class DeviceService {
    private String id;
    private DeviceInfo2 device;
    private String name;
    private String remote;
    private String type;
    private String uri;
    private String version;
    private String support;

    public DeviceInfo2 getDevice() {
        return device;
    }

    public String getSupport() {
        return support;
    }

    @Override
    public String toString() {
        // The support field is printed under the label isSupport, and the nested device is
        // rendered through DeviceInfo2's toString.
        return "ClassPojo [id = " + id + ", isSupport = " + support + ", name = " + name + ", device = " + device + ", remote = " + remote + ", type = " + type + ", uri = " + uri + ", version = " + version + "]";
    }
}
