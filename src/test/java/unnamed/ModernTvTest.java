package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ElvoVia.Paid.GUI.MyApp;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import faketv.FakeTv;
import faketv.MultiscreenTv;

/**
 * A TV from 2016 on (the fake TV as a 2017 model): found through rccore, described over
 * /api/v2/, connected over the multiscreen remote channel (wss, security mode) and given a key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ModernTvTest {
    private static final String MODEL = "UE49MU6400";
    private final DeviceRegistry registry = DeviceRegistry.getInstance();
    private FakeTv tv;

    @Before
    public void searchOnThisMachine() {
        System.setProperty(TvRemoconApi.SEARCH_HOSTS, "127.0.0.1");
    }

    /**
     * Discovery goes on in the background: the stopped TV is let go lost (discovery knows TVs by
     * address, and the next test's TV may be another model), then it reports to nothing.
     */
    @After
    public void stopTv() throws InterruptedException {
        if (tv != null) {
            tv.stop();
            await(() -> foundTvs().isEmpty());
        }
        TvRemoteController.getInstance().setTarget(new DiscoveryCallback() {
            @Override
            public void onDeviceFound(Serializer provider, Object device) {
            }

            @Override
            public void onDeviceLost(Serializer provider, Object device) {
            }
        });
        for (Device2 device : foundTvs()) {
            registry.removeDevice(device);
        }
    }

    /** Starts the fake TV with args (model, year, flags), and waits for discovery to find it. */
    private Device2 startTvAndFindIt(String... args) throws Exception {
        tv = FakeTv.start(args);
        DiscoveryManager manager = DiscoveryManager.getInstance(registry);
        manager.setListener((event, device) -> {
        });
        TvRemoteController.getInstance().setTarget(manager);
        TvRemoconApi.RefreshDiscovery();
        assertTrue(await(() -> foundTvs().size() == 1));
        return foundTvs().get(0);
    }

    private List<Device2> foundTvs() {
        List<Device2> tvs = new ArrayList<>();
        for (Device2 device : new ArrayList<>(registry.getDevices())) {
            if (device.hasProtocol(TvRemoteController.class)
                    && "127.0.0.1".equals(device.getProtocolInfo(TvRemoteController.class).getDriver().getAddress())) {
                tvs.add(device);
            }
        }
        return tvs;
    }

    /** Polls, running what was posted to the main thread, for up to 15 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static TVINFO info(Device2 device) {
        return (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
    }

    @Test
    public void foundTvsDescriptionIsCachedWithItsWifiMac() throws Exception {
        Device2 device = startTvAndFindIt(MODEL, "2017");
        String p2pMac = info(device).m_P2PMAC;
        assertTrue(await(() -> DeviceDescriptionCache.getInstance().getDeviceDescription(p2pMac) != null));
        DeviceDescription description = DeviceDescriptionCache.getInstance().getDeviceDescription(p2pMac);
        assertEquals(MultiscreenTv.wifiMac(MODEL), description.getDevice().getWifiMac());
        assertTrue(description.getSupport().contains("\"remote_available\":\"true\""));
    }

    @Test
    public void connectedTvLogsTheHomeKeyAsAClick() throws Exception {
        Device2 device = startTvAndFindIt(MODEL, "2017");
        assertEquals(TvModel.DEVICE_2017_TIZEN.ordinal(), info(device).m_nModelYear);
        LegacyTvTest.Screen screen = new LegacyTvTest.Screen();
        DeviceConnector.getInstance(registry).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertTrue(MsfRemoteManager.getInstance().getRemoteControl().isSecurityMode());

        KeyInputListener remote = (KeyInputListener) device.getProtocol(KeyInputListener.class);
        // The home button's key, KEY_CONTENTS, goes to these TVs as KEY_HOME.
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_CONTENTS", KeyAction.CLICK, false));
        assertTrue(tv.awaitLog("KEY_HOME Click", 5000));
    }

    /** A 2016 TV connects securely only when its description's isSupport says EDEN_available. */
    @Test
    public void edenTvFrom2016ConnectsInSecurityMode() throws Exception {
        Device2 device = startTvAndFindIt("UE55KS7000", "2016");
        assertEquals(TvModel.DEVICE_2016_TIZEN.ordinal(), info(device).m_nModelYear);
        LegacyTvTest.Screen screen = new LegacyTvTest.Screen();
        DeviceConnector.getInstance(registry).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertTrue(MsfRemoteManager.getInstance().edenCompatible);
        assertTrue(MsfRemoteManager.getInstance().getRemoteControl().isSecurityMode());
    }

    @Test
    public void refusedRemoteReportsAccessDenied() throws Exception {
        Device2 device = startTvAndFindIt(MODEL, "2017", "--deny");
        LegacyTvTest.Screen screen = new LegacyTvTest.Screen();
        DeviceConnector.getInstance(registry).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_CONNECT_FAIL_DENY)));
        assertTrue(tv.log().stream().anyMatch(entry -> entry.startsWith("REMOTE_REFUSED ")));
        assertFalse(screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED));
    }
}
