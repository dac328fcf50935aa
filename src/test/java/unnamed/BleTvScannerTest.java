/*
 * Feeds BleTvScanner hand-made Bluetooth LE sightings and checks what reaches the device list, the
 * wake-packet sender and the shared DeviceRegistry. BleTvScanner, DeviceRegistry and
 * DiscoveryManager are all got through getInstance and shared between tests. State one test
 * leaves, such as the sent flag, is therefore reset before it is checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import com.ElvoVia.Paid.R;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import faketv.FakeTv;

/** TVs seen over Bluetooth LE: a TV in standby is listed, woken, and dropped when no longer seen. */
@RunWith(RobolectricTestRunner.class)
public class BleTvScannerTest {
    private final DeviceRegistry registry = DeviceRegistry.getInstance();
    private FakeTv tv;

    @After
    public void stop() {
        DiscoveredTv.stop(tv);
    }

    private static BluetoothDevice bleTv(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Builds a listed device from an entry with the given addresses and last-seen time, without
     * any scan.
     */
    private static Device2 seen(String address, String bluetoothAddress, long lastSeen) {
        BleTvScanner scanner = BleTvScanner.getInstance();
        BluetoothDeviceEntry entry = new BluetoothDeviceEntry(bleTv(address, "[TV] " + address), -60, false,
                address, bluetoothAddress, lastSeen);
        return new Device2(scanner, new DeviceRecord(entry, entry.getP2pMac()));
    }

    @Test
    public void aStandbyTvInAScanRecordIsListedWithItsDerivedP2pMacAndATapWakesIt() throws Exception {
        // Only the fake TV's Wake-on-LAN receiver is wanted: its search answer goes elsewhere.
        tv = FakeTv.start("UE40ES6300", "2012", "--port", "ssdp=1901");
        DeviceDiscoveryActivity screen = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();

        // Bluetooth on, the scan started as startDiscovery starts it.
        BleTvScanner scanner = BleTvScanner.getInstance();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The scanner keeps its own adapter field, which has to be enabled separately from the
        // default adapter.
        shadowOf(scanner.bluetoothAdapter).setEnabled(true);
        scanner.setTarget(DiscoveryManager.getInstance(registry));
        // Manufacturer 0x0075: 42 04 01, 0x80 (standby), then a zero P2P MAC at bytes 11 to 16.
        byte[] record = new byte[21];
        byte[] head = {20, (byte) 0xFF, 0x75, 0x00, 0x42, 0x04, 0x01, (byte) 0x80};
        System.arraycopy(head, 0, record, 0, head.length);
        BluetoothDevice ble = bleTv("A0:11:22:33:44:55", "[TV] Bedroom");
        // The scan callbacks the scanner registered are called directly, as the system would call
        // them on a sighting.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(scanner.bluetoothAdapter).getLeScanCallbacks()) {
            callback.onLeScan(ble, -60, record);
        }

        ListView list = screen.findViewById(R.id.device_list);
        // await only waits for any entry; the count is then asserted exactly, so a second entry
        // for the same TV fails the test.
        DiscoveredTv.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        Device2 device = (Device2) list.getAdapter().getItem(0);
        assertEquals("[TV] Bedroom", device.getName());
        assertEquals(DeviceState.STANDBY, device.getState());
        // The expected P2P MAC is A0:11:22:33:44:55 with the first octet raised by two and the
        // last lowered by one.
        assertEquals("A2:11:22:33:44:54", device.getProtocolInfo(BleTvScanner.class).getKey());

        // The TV's Wi-Fi MAC is its Bluetooth address less one.
        shadowOf(list).performItemClick(0);
        assertTrue(tv.awaitLog("WOL A0:11:22:33:44:54", 5000));
    }

    @Test
    public void noWakePacketWithoutABluetoothAddress() {
        BleTvScanner scanner = BleTvScanner.getInstance();
        for (String bluetoothAddress : new String[]{null, ""}) {
            // The sent flag is reset before each address so that a packet sent earlier cannot make
            // this case fail.
            scanner.resetWowSent();
            scanner.sendWowForDevice(seen("A0:11:22:33:44:55", bluetoothAddress, System.currentTimeMillis()));
            assertFalse(scanner.isWowSent());
        }
    }

    @Test
    public void entriesUnseenForTenSecondsAreDroppedAndTheOthersKept() {
        DiscoveryManager manager = DiscoveryManager.getInstance(registry);
        manager.setListener((event, device) -> { });
        long now = System.currentTimeMillis();
        BleTvScanner scanner = BleTvScanner.getInstance();
        // Entries seen 11 and 12 seconds ago are past the ten-second limit; the one seen now is
        // within it.
        registry.addDevice(scanner, seen("A2:00:00:00:00:01", "A0:00:00:00:00:02", now - 11000));
        registry.addDevice(scanner, seen("A2:00:00:00:00:03", "A0:00:00:00:00:04", now - 12000));
        Device2 fresh = seen("A2:00:00:00:00:05", "A0:00:00:00:00:06", now);
        registry.addDevice(scanner, fresh);

        // The validation task is run directly, so the check needs no timer.
        manager.validationTask.run();
        assertEquals(List.of(fresh), registry.getDevices());
    }

    @Test
    public void aZeroP2pMacIsDerivedFromTheBluetoothAddressInTwoDigitOctets() {
        // copyOf pads the eight given bytes with zeros to 21, so the P2P MAC field is all zero.
        byte[] record = Arrays.copyOf(new byte[]{20, (byte) 0xFF, 0x75, 0, 0x42, 4, 1, (byte) 0x80}, 21);
        BluetoothDeviceEntry entry = BleTvScanner.parseAdvertisementOf(BleTvScanner.getInstance(),
                bleTv("0C:11:22:33:44:00", "[TV] Den"), -60, record);
        // From 0C:11:22:33:44:00 the first octet becomes 0E and the last wraps from 00 to FF. Each
        // octet is written as two uppercase hex digits.
        assertEquals("0E:11:22:33:44:FF", entry.getP2pMac());
    }
}
