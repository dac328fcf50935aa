/*
 * One provider's view of a device: its driver entry, a match key, and the driver's name used as
 * id.
 */
package unnamed;

public class DeviceRecord {

    private String key;
    private DeviceEntry driver;
    private String id;

    /**
     * Leaves every field null.
     */
    public DeviceRecord() {

    }

    public DeviceRecord(DeviceEntry driver, String key) {
        this.driver = driver;
        this.id = driver.getName();
        this.key = key;
    }


    public String getKey() {
        return key;
    }

    public DeviceEntry getDriver() {
        return driver;
    }

    public String getId() {
        return id;
    }
}
