/*
 * Stands for one device, built by merging the records that several discovery providers report,
 * each record keyed by its provider object. The name follows the most recently added record. The
 * power state is worked out again from the attached providers each time a record is added. Lookups
 * take a provider class: getProtocolInfo needs the exact class, while hasProtocol and getProtocol
 * also match subclasses.
 */
package unnamed;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import java.util.HashMap;
import java.util.Map;

public class Device2 {
    private String name;
    /**
     * Marked transient, so Java serialization and Gson both skip it. There is one record per
     * provider instance, and a second put for the same provider replaces the first.
     */
    private transient Map<Serializer, DeviceRecord> protocolInfos = new HashMap<Serializer, DeviceRecord>();
    private DeviceState state = DeviceState.OFF;


    public Device2(Serializer provider, DeviceRecord protocolInfo) {
        name = protocolInfo.getId();
        protocolInfos.put(provider, protocolInfo);
        updateState();
    }

    /**
     * POWERING_DOWN is never changed here. Key input gives ON; a Bluetooth entry gives ON when
     * on, else STANDBY; otherwise the state is kept.
     */
    private void updateState() {
        if (state != DeviceState.POWERING_DOWN ){
            if (hasProtocol(KeyInputListener.class)) {
                this.state = DeviceState.ON;
            } else if (hasProtocol(BleTvScanner.class)) {
                this.state = ((BluetoothDeviceEntry) getProtocolInfo(BleTvScanner.class).getDriver()).isOn() ? DeviceState.ON : DeviceState.STANDBY;
            }
        }
    }

    public void addProtocol(Serializer provider, DeviceRecord protocolInfo) {
        protocolInfos.put(provider, protocolInfo);
        // The last record added also renames the device.
        this.name = protocolInfo.getId();
        updateState();
    }

    public Map<Serializer, DeviceRecord> getProtocolInfos() {
        return protocolInfos;
    }

    public DeviceRecord getProtocolInfo(Class<?> providerClass) {
        for (Serializer p : protocolInfos.keySet()) {
            // Only an exact class match counts here, so a subclass of providerClass is not found,
            // unlike in hasProtocol.
            if (p.getClass() == providerClass) {
                return protocolInfos.get(p);
            }
        }
        return null;
    }

    public String getModelName() {
        if (hasProtocol(TvRemoteController.class)) {
            return ((TVINFO) getProtocolInfo(TvRemoteController.class).getDriver().getDevice()).m_szModelName;
        } else if (hasProtocol(BleTvScanner.class)) {
            // Fixed name for devices known only through Bluetooth; isSupportedDevice's prefix
            // check lets it through.
            return "BT_DISCOVERED";
        } else {
            return "";
        }
    }

    public String getName() {
        return name;
    }

    public Serializer getProtocol(Class<?> providerClass) {
        for (Serializer p : protocolInfos.keySet()) {
            if (p.getClass() == providerClass) {
                return p;
            }
            else if (providerClass.isAssignableFrom(p.getClass())) {
                return p;
            }
        }
        return null;
    }

    public DeviceState getState() {
        return state;
    }

    public boolean hasProtocol(Class<?> providerClass) {
        for (Serializer p : protocolInfos.keySet()) {
            if (p.getClass() == providerClass) {
                return true;
            }
            else if (providerClass.isAssignableFrom(p.getClass())) {
                return true;
            }
        }
        return false;
    }

    public int removeProtocol(Serializer provider) {
        protocolInfos.remove(provider);
        // Returns how many records remain; zero tells the caller the device has no provider left.
        return protocolInfos.size();
    }

    public void setState(DeviceState state) {
        this.state = state;
    }
}
