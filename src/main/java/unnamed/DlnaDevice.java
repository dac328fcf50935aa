/*
 * Wraps a jupnp Device for display in a list, with identity taken from the device's UDN alone.
 * equals and hashCode compare only the UDN. Two wrappers built from different Device objects, or
 * with different extras, therefore count as the same entry when their UDN matches.
 */
package unnamed;

import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDN;

public class DlnaDevice {
	private Device device;

    private UDN udn;

    private String[] extras;

    public DlnaDevice(Device d) {
    	
        // The UDN is read once here, so equals and hashCode stay consistent with each other for
        // the wrapper's whole life.
        this.udn = d.getIdentity().getUdn();
        this.device = d;
    }

    public DlnaDevice(Device d, String... extras) {
    	
        this.udn = d.getIdentity().getUdn();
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

        DlnaDevice dlnaDevice = (DlnaDevice) o;

        // Only the UDN decides equality; the wrapped device and the extras are not compared.
        if (!udn.equals(dlnaDevice.udn)) return false;

        return true;
    }

    @Override
    public int hashCode() {
    	
        return udn.hashCode();
    }

    @Override
    public String toString() {

        // Falls back to the display string when the friendly name is null.
        String name =
                (device.getDetails().getFriendlyName() != null)
                        ? device.getDetails().getFriendlyName()
                        : device.getDisplayString();

        // " *" is appended while the device is not fully hydrated.
        return (device.isFullyHydrated() ? name : name + " *");
    }
}
