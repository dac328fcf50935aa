/*
 * Scans for Bluetooth LE advertisements from TVs, reports each match to the DiscoveryCallback as a
 * Device2, and can send wake packets to a found TV's MAC. setTarget stores the callback and, when
 * Bluetooth is enabled, starts a cycle on a dedicated handler thread. The scan runs for 500 ms,
 * then ScanPauseTask stops it and schedules ScanResumeTask 5000 ms later, which starts it again,
 * and the cycle keeps repeating. BleScanCallback passes each scan record to parseAdvertisement,
 * which yields an entry only for a named device with a matching manufacturer field and a non-empty
 * P2P MAC. sendWowForDevice takes a MAC from the description cache or derives one from the
 * Bluetooth address.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.ElvoVia.Paid.GUI.MyApp;
import com.samsung.multiscreen.WowSender;

import java.util.ArrayList;
import java.util.Date;

public class BleTvScanner extends Serializer<Device2> {

    private static final String TAG = BleTvScanner.class.getSimpleName();

    private Context context;
    private DiscoveryCallback callback;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Runs ScanPauseTask and ScanResumeTask on the "BTScan" thread started in the constructor.
     */
    Handler handler;
    /**
     * Set only on API 18 and above, where startLeScan and stopLeScan are called. Below that it
     * stays null and those calls are skipped.
     */
    private BluetoothAdapter.LeScanCallback scanCallback;

    /**
     * True from startScan until the next stopScan, and stopLeScan is called only while it is set.
     */
    private boolean scanning;
    private static BleTvScanner instance;

    /**
     * Set by the first sendWowPackets call. Later calls send nothing until resetWowSent clears it.
     */
    private boolean wowSent = false;
    public final int wowRepeatCount = 4;


    /**
     * Private, so instances come only from getInstance.
     */
    private BleTvScanner() {
        context = MyApp.getInstance().getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            scanCallback = new BleScanCallback(this);
        }


        HandlerThread scanThread = new HandlerThread("BTScan");
        scanThread.start();
        handler = new Handler(scanThread.getLooper());

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * These static bridges let BleScanCallback, ScanPauseTask and ScanResumeTask reach private
     * members.
     */
    static void stopScanOf(BleTvScanner scanner, boolean repeat) {
        scanner.stopScan(repeat);
    }

    static void startScanOf(BleTvScanner scanner) {
        scanner.startScan();
    }

    static String getTag() {
        return TAG;
    }

    static BluetoothDeviceEntry parseAdvertisementOf(BleTvScanner scanner, BluetoothDevice device, int rssi, byte[] scanRecord) {
        return scanner.parseAdvertisement(device, rssi, scanRecord);
    }

    static DiscoveryCallback callbackOf(BleTvScanner scanner) {
        return scanner.callback;
    }

    private BluetoothDeviceEntry parseAdvertisement(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Only items that are AdvertisementField instances are examined.
        ArrayList fields = AdvertisingDataParser.parseAdvertisingData(scanRecord);
        BluetoothDeviceEntry bluetoothDeviceEntry = null;
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i) instanceof AdvertisementField) {
                AdvertisementField field = (AdvertisementField) fields.get(i);
                if (field.getManufacturer() == 0x75) {
                    Log.v(TAG, "========================================================");
                    Log.v(TAG, field.toString());

                    boolean tvOn = false;
                    String tvstate = "Unknown";

                    // A device without a name stops parsing at once with null, even if an entry
                    // was already built from an earlier field.
                    if (!TextUtils.isEmpty(device.getName())) {
                        byte[] value = field.getData();

                        // The data must start with 0x42, 0x04, 0x01 and have a fourth byte. A
                        // fourth byte of 128 means standby and any other value means on, so 42 04
                        // 01 80 gives STANDBY and 42 04 01 00 gives ON.
                        if (value != null && value.length >= 4
                                && value[0] == 0x42 && value[1] == 0x04 && value[2] == 0x01) {
                            tvOn = (value[3] & 0xFF) == 128 ? false : true;

                            tvstate = tvOn ? "ON" : "STANDBY";
                            Log.v(TAG, "\tTV " + device.getName() + " is " + tvstate);
                            //create on TV off ble device
                            bluetoothDeviceEntry = new BluetoothDeviceEntry(device,
                                    rssi,
                                    tvOn,
                                    field.getMacAddress(),
                                    device.getAddress(),
                                    new Date().getTime());
                        } else {
                            Log.v(TAG, "\tTV Off: " + "Unknown");
                        }
                    } else {
                        return null;

                    }

                }
            }
        }
        // Starting empty sends a record with no matching field into the drop branch below.
        String p2p = "";
        if (bluetoothDeviceEntry != null) {
            p2p = bluetoothDeviceEntry.getP2pMac();
        }

        // An entry whose P2P MAC is empty is dropped, and so is a scan with no matching field.
        if (p2p.equals("")) {
            Log.d(TAG, (device.getName() == null ? "Devices P2P is empty and device name is null" : device.getName()));
        } else {
            // An all-zero P2P MAC is rebuilt from the Bluetooth address before the entry is
            // returned.
            if (p2p.equals("00:00:00:00:00:00")) {
                // Rewrites the entry's P2P MAC in place before it is returned.
                offsetMacAddress(bluetoothDeviceEntry);
                return bluetoothDeviceEntry;
            }

            return bluetoothDeviceEntry;
        }

        return null;


    }

    /**
     * Adds 2 to the first octet of the Bluetooth address and subtracts 1 from the last, each kept
     * to two hex digits and wrapping as a byte. For example, A0:11:22:33:44:55 becomes
     * A2:11:22:33:44:54 and 0C:11:22:33:44:00 becomes 0E:11:22:33:44:FF. The address must have six
     * colon-separated hex octets.
     */
    private void offsetMacAddress(BluetoothDeviceEntry bluetoothDeviceEntry) {


        String[] macBytes = bluetoothDeviceEntry.getBluetoothAddress().split(":");
        int first = Integer.parseInt(macBytes[0], 16);
        int last = Integer.parseInt(macBytes[5], 16);
        macBytes[0] = String.format("%02X", (first + 2) & 0xFF);
        macBytes[5] = String.format("%02X", (last - 1) & 0xFF);

        String p2pMacAddress = "";
        for (String macByte : macBytes) {
            // Each octet is followed by a colon, and the substring below trims the trailing one.
            p2pMacAddress = p2pMacAddress + macByte + ":";
        }
        bluetoothDeviceEntry.setP2pMac(p2pMacAddress.substring(0, p2pMacAddress.length() - 1));
    }


    /**
     * Created on the first call, and every later call returns that same instance.
     */
    public static BleTvScanner getInstance() {
        if (instance == null) {
            instance = new BleTvScanner();
        }
        return instance;
    }


    private String bleToWifiMac(String macAddress) {


        Log.d(TAG, "getMacAddressFromString before: " + macAddress);
        byte[] macBytes = DeviceUtil.macFromString(macAddress);
        // Subtracts one from the last octet, so an address ending in 55 ends in 54.
        macBytes[macBytes.length - 1]--;
        macAddress = DeviceUtil.macToString(macBytes);
        Log.d(TAG, "getMacAddressFromString after: " + macAddress);
        return macAddress;
    }

    private void sendWowPackets(String macAddress) {
        if (!wowSent) {

            Log.i(TAG, "wifiMacAddress from BLE " + macAddress);
            // Each send repeats the packet wowRepeatCount times, four in all.
            for (int i = 0; i < wowRepeatCount; i++) {
                WowSender.send(macAddress);
            }
            Log.i(TAG, "sending wow to " + macAddress);

            wowSent = true;
        }
    }

    private void startScan() {
        scanning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
        // Schedules the pause 500 ms after the scan starts.
        handler.postDelayed(new ScanPauseTask(this), 500);
    }

    private void stopScan(boolean repeat) {
        if (scanning && bluetoothAdapter != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bluetoothAdapter.stopLeScan(scanCallback);
            }
            scanning = false;
        }
        // With repeat false the scan stops and no resume is scheduled, which ends the cycle.
        if (repeat) {
            handler.postDelayed(new ScanResumeTask(this), 5000);
        }
    }


    @Override
    public String getDeviceIp(Device2 device) {
        // Uses the id of the protocol info registered under this class as the device's IP.
        return device.getProtocolInfo(BleTvScanner.class).getId();
    }

    @Override
    public String getP2pMac(Device2 device) {
        // Casts the driver to BluetoothDeviceEntry, so a driver of any other type throws
        // ClassCastException.
        BluetoothDeviceEntry bluetoothDeviceEntry = (BluetoothDeviceEntry) device.getProtocolInfo(BleTvScanner.class).getDriver();
        return bluetoothDeviceEntry.getP2pMac();
    }

    public boolean isWowSent() {
        return wowSent;
    }

    @Override
    public Device2 createConnection(Device2 device) {
        // Returns the device unchanged, with no separate connection step.
        return device;
    }

    public void resetWowSent() {
        wowSent = false;
    }

    @Override
    public void setTarget(DiscoveryCallback callback) {
        this.callback = callback;
        // When Bluetooth is not enabled only the callback is stored and no scan starts.
        if (DeviceUtil.isBluetoothEnabled()) {
            startScan();
        }

    }


    public void sendWowForDevice(Device2 device2) {
        // Does nothing for a null device or for one with no protocol info from this scanner.
        if (device2 != null && device2.getProtocolInfo(BleTvScanner.class) != null) {
            BluetoothDeviceEntry bluetoothDeviceEntry = (BluetoothDeviceEntry) device2.getProtocolInfo(BleTvScanner.class).getDriver();
            // A cached description, looked up by P2P MAC, supplies the MAC. Without one, the MAC
            // comes from the Bluetooth address.
            DeviceDescription deviceDescription = DeviceDescriptionCache.getInstance().getDeviceDescription(bluetoothDeviceEntry.getP2pMac());
            if (deviceDescription == null) {
                String bleMac = bluetoothDeviceEntry.getBluetoothAddress();
                // Skips addresses shorter than 16 characters. The full colon-separated form has
                // 17.
                if (!(TextUtils.isEmpty(bleMac) || bleMac.length() < 16)) {
                    String wifiMac = bleToWifiMac(bluetoothDeviceEntry.getBluetoothAddress());
                    sendWowPackets(wifiMac);
                    sendWowPackets(bleMac);
                }
            } else {
                String macAddress = deviceDescription.getDevice().getWifiMac();
                if (!(TextUtils.isEmpty(macAddress) || macAddress.length() < 16)) {
                    sendWowPackets(macAddress);
                }

            }
        }
    }


}
