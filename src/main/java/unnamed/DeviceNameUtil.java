/*
 * Builds a display name from the local Bluetooth adapter name, prefixed by the device class and
 * optionally suffixed. For example, the Bluetooth name "Den" on a tablet with isSecure true gives
 * "[Tablet]Den_SVMA".
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

public final class DeviceNameUtil {

    private static final String TAG = "bsi";

    private DeviceNameUtil() {
        super();
    }

    public static String getDeviceName(final boolean isSecure) {
        Log.i(TAG, "getDeviceName");
        String deviceName = getLocalBluetoothName();
        String typePrefix = "[Phone]";
        // The first call creates the shared DeviceInfo3, so MultiScreenUtil.appContext must
        // already be set.
        if (MultiScreenUtil.isTablet()) {
            typePrefix = "[Tablet]";
        }
        deviceName = typePrefix + deviceName;
        if (isSecure) {
            deviceName += "_SVMA";
        }
        Log.i(TAG, "getDeviceName deviceName " + deviceName);
        return deviceName;

    }

    public static String getLocalBluetoothName() {
        Log.i(TAG, "getLocalBluetoothName");
        String friendlyName;
        final BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice == null) {
            Log.w(TAG, "device does not support bluetooth");
            // With no adapter the name becomes "[Phone]Unknown" or "[Tablet]Unknown".
            friendlyName = "Unknown";
        } else {
            friendlyName = myDevice.getName();
            Log.i(TAG, "getLocalBluetoothName friendlyName: " + friendlyName);
        }
        return friendlyName;
    }
}
