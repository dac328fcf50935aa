/*
 * Compile placeholder, not outside code: the real DeviceDescriptionCache belongs to issue 6 (TVs
 * from 2016: the multiscreen path, the description cache, Eden and search), it stands in
 * src/main/java, kept out of the build. Only what TvRemoteController, the legacy TV classes and
 * BleTvScanner need to compile. It does nothing and holds no description, so BleTvScanner wakes a
 * TV by its Bluetooth address. Delete this file when the real class enters the build.
 */
package unnamed;

import android.graphics.Bitmap;

public class DeviceDescriptionCache {
    private static final DeviceDescriptionCache instance = new DeviceDescriptionCache();

    public static Bitmap decodeBase64Bitmap(String str) {
        return null;
    }

    public static DeviceDescriptionCache getInstance() {
        return instance;
    }

    public void addDeviceDescription(String id, DeviceDescription description) {
    }

    public DeviceDescription getDeviceDescription(String id) {
        return null;
    }
}
