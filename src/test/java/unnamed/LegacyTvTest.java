package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.ElvoVia.Paid.GUI.MyApp;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import faketv.FakeTv;

/** A TV before 2014 (the fake TV as a 2012 model): found through rccore, connected, given a key, lost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class LegacyTvTest {
    private final DeviceRegistry registry = DeviceRegistry.getInstance();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private FakeTv tv;

    /** The screen a connection reports to, as DeviceConnector wants it: a Context and a listener. */
    static class Screen extends ContextWrapper implements DeviceEventListener {
        final List<DeviceEvent> events = new CopyOnWriteArrayList<>();

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onDeviceEvent(Device2 device, DeviceEvent event) {
            events.add(event);
        }
    }

    @Before
    public void startTvAndDiscovery() throws Exception {
        System.setProperty(TvRemoconApi.SEARCH_HOSTS, "127.0.0.1");
        tv = FakeTv.start("UE40ES6300", "2012");
        DiscoveryManager manager = DiscoveryManager.getInstance(registry);
        manager.setListener(new DeviceListener() {
            @Override
            public void onDiscoveryEvent(DiscoveryEvent event, Device2 device) {
                heard.add(event + " " + (device == null ? null : device.getName()));
            }
        });
        // What DiscoveryManager.startDiscovery does for the controller MyApp.registerServices lists,
        // then the discovery screen's refresh, so a TV found in an earlier test is reported again.
        TvRemoteController.getInstance().setTarget(manager);
        TvRemoconApi.RefreshDiscovery();
    }

    /** Discovery goes on in the background: it reports to nothing after the test, and its TVs leave the registry. */
    @After
    public void stopTv() {
        if (tv != null) {
            tv.stop();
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

    private Device2 awaitTv() throws InterruptedException {
        assertTrue(await(() -> foundTvs().size() == 1));
        return foundTvs().get(0);
    }

    @Test
    public void discoveryFindsTheTvWithItsNameModelAndAddress() throws Exception {
        Device2 device = awaitTv();
        assertEquals("[TV] UE40ES6300", device.getName());
        assertEquals("UE40ES6300", device.getModelName());
        TVINFO info = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
        assertEquals("127.0.0.1", info.m_szIP);
        assertEquals(TvModel.DEVICE_2012.ordinal(), info.m_nModelYear);
    }

    @Test
    public void connectedTvLogsTheKey() throws Exception {
        Device2 device = awaitTv();
        Screen screen = new Screen();
        DeviceConnector.getInstance(registry).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertEquals("127.0.0.1", MyApp.getInstance().getSettings().getLastConnectedIp());

        KeyInputListener remote = (KeyInputListener) device.getProtocol(KeyInputListener.class);
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_VOLUP", KeyAction.CLICK, false));
        assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
    }

    @Test
    public void tvThatStopsAnsweringIsReportedLost() throws Exception {
        Device2 device = awaitTv();
        assertNotNull(device);
        tv.stop();
        tv = null;
        assertTrue(await(() -> heard.contains("ON_DEVICE_LOST [TV] UE40ES6300") && foundTvs().isEmpty()));
    }
}
