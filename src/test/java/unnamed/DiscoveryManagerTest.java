/*
 * Drives DiscoveryManager by hand through TvSource, a provider with no network or rccore behind
 * it. The test calls the provider's target with TVINFO records and watches the registry and a
 * listener that records "EVENT name" strings. It covers a first find, a second find of the same
 * P2P MAC in other letter case that renames the known device instead of adding one, and a loss
 * that empties the registry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** TVs that a provider reports reach the registry and the screen's listener. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryManagerTest {

    /** Reports TVs as TvRemoteController does: keyed by P2P MAC, named by the TV. */
    static class TvSource extends Serializer<TVINFO> {
        @Override
        public void setTarget(DiscoveryCallback target) {
            // Keeps the callback in the inherited target field, which the test calls directly to
            // stand for rccore's reports.
            this.target = target;
        }

        @Override
        public Device2 createConnection(TVINFO tv) {
            // The record is built with the TV's P2P MAC, which is what lets a later report with
            // the same MAC be matched to this device.
            return new Device2(this, new DeviceRecord(new TvDeviceEntry(tv), getP2pMac(tv)));
        }

        @Override
        public String getDeviceIp(TVINFO tv) {
            return tv.m_szIP;
        }

        @Override
        public String getP2pMac(TVINFO tv) {
            return tv.m_P2PMAC;
        }
    }

    static TVINFO tv(String name, String p2pMac) {
        TVINFO tv = new TVINFO();
        tv.m_szName = name;
        tv.m_szModelName = "UE40ES6300";
        tv.m_szIP = "127.0.0.1";
        tv.m_P2PMAC = p2pMac;
        // The model year is kept as a TvModel ordinal, here that of DEVICE_2012.
        tv.m_nModelYear = TvModel.DEVICE_2012.ordinal();
        return tv;
    }

    static void waitFor(List<String> heard, int size) throws InterruptedException {
        // Found events reach the listener asynchronously, so this polls up to 500 × 10 ms, about 5
        // s; the assert then fails both on a timeout and on extra events.
        for (int i = 0; i < 500 && heard.size() < size; i++) {
            Thread.sleep(10);
        }
        assertEquals(size, heard.size());
    }

    @Test
    public void foundTvIsAddedOnceMergedAndRemovedWhenLost() throws Exception {
        DeviceRegistry registry = DeviceRegistry.getInstance();
        TvSource source = new TvSource();
        List<Serializer> providers = new ArrayList<>();
        providers.add(source);
        DiscoveryManager manager = DiscoveryManager.getInstance(registry, providers);
        // Synchronized because the listener adds from another thread while the test reads.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        manager.setListener(new DeviceListener() {
            @Override
            public void onDiscoveryEvent(DiscoveryEvent event, Device2 device) {
                heard.add(event + " " + device.getName());
            }
        });
        source.setTarget(manager);

        source.target.onDeviceFound(source, tv("Living room", "A0:11:22:33:44:55"));
        waitFor(heard, 1);
        assertEquals("ON_DEVICE_FOUND Living room", heard.get(0));
        assertEquals(1, registry.getDevices().size());

        // The same TV again, its P2P MAC in other case: merged into the known device, not added.
        TVINFO renamed = tv("Bedroom", "a0:11:22:33:44:55");
        source.target.onDeviceFound(source, renamed);
        // A merge still notifies the listener, so heard grows to 2 while the registry stays at 1
        // device.
        waitFor(heard, 2);
        assertEquals(1, registry.getDevices().size());
        assertEquals("Bedroom", registry.getDevices().get(0).getName());

        // Checked without waiting, so the manager must notify the listener and empty the registry
        // before onDeviceLost returns.
        source.target.onDeviceLost(source, renamed);
        assertEquals("ON_DEVICE_LOST Bedroom", heard.get(2));
        assertTrue(registry.getDevices().isEmpty());
    }
}
