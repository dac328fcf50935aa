/*
 * Compile placeholder, not outside code: the app's own unnamed.BleTvScanner stands in
 * src/main/java and enters the build with the discovery screen issue (it needs MyApp, WowSender
 * and DeviceDescriptionCache). It lies outside stubs/unnamed so that the exclude list, which
 * names the real file, does not drop it. It never scans, so no Device2 carries a Bluetooth record
 * while it stands; for devices without one the real scanner sends no wake packet either.
 * Delete this file when the real class enters the build.
 */
package unnamed;

public class BleTvScanner extends Serializer<Device2> {
    private static BleTvScanner instance;
    private boolean wowSent = false;

    private BleTvScanner() {
    }

    public static BleTvScanner getInstance() {
        if (instance == null) {
            instance = new BleTvScanner();
        }
        return instance;
    }

    public boolean isWowSent() {
        return wowSent;
    }

    public void resetWowSent() {
        wowSent = false;
    }

    public void sendWowForDevice(Device2 device2) {
    }

    @Override
    public void setTarget(DiscoveryCallback callback) {
        this.target = callback;
    }

    @Override
    public Device2 createConnection(Device2 device) {
        return device;
    }

    @Override
    public String getDeviceIp(Device2 device) {
        return device.getProtocolInfo(BleTvScanner.class).getId();
    }

    @Override
    public String getP2pMac(Device2 device) {
        return ((BluetoothDeviceEntry) device.getProtocolInfo(BleTvScanner.class).getDriver()).getNickname();
    }
}
