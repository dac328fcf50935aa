package unnamed;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.UDN;

/**
 * Wraps a cling Device for the device list, identified by its UDN.
 */
public class DlnaDevice {
	private Device device;

    private UDN udn;

    private String[] extras;

    public DlnaDevice(Device d) {
    	
        // The UDN is taken once here. equals and hashCode use only it, so extras never affect
        // matching.
        this.udn = d.a().a();
        this.device = d;
    }

    public DlnaDevice(Device d, String... extras) {
    	
        this.udn = d.a().a();
        this.device = d;
        this.extras = extras;
    }

    public Device getDevice() {
    	
        return device;
    }

    @Override
    public boolean equals(Object o) {
    	
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DlnaDevice deviceDisplay = (DlnaDevice) o;

        if (!udn.equals(deviceDisplay.udn)) return false;

        return true;
    }

    @Override
    public int hashCode() {
    	
        return udn.hashCode();
    }

    @Override
    public String toString() {

        // Falls back to r() when d().b() is null.
        String name =
                (device.d().b() != null)
                        ? device.d().b()
                        : device.r();

        // " *" is appended when q() is false.
        return (device.q() ? name : name + " *");
    }
}
