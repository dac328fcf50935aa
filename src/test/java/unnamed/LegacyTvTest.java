/*
 * Runs the app's own discovery against a FakeTv started as a 2012 UE40ES6300, then checks the
 * found device's name, model and address. It also checks a connection plus a key the fake TV logs,
 * and the loss reported once the TV stops. @Before starts the TV and a recording listener; @After
 * tears both down through DiscoveredTv.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.DiscoveredTv.await;

import com.ElvoVia.Paid.GUI.MyApp;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import faketv.FakeTv;

/** A TV before 2014 (the fake TV as a 2012 model): found through rccore, connected, given a key, lost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class LegacyTvTest {
    /**
     * Discovery events as "EVENT name" strings, added from discovery threads and read while await
     * polls.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private FakeTv tv;

    @Before
    public void startTvAndDiscovery() throws Exception {
        tv = DiscoveredTv.start("UE40ES6300", "2012");
        // Replaces the empty listener DiscoveredTv.start set, so this test hears both found and
        // lost events.
        DiscoveryManager.getInstance(DeviceRegistry.getInstance()).setListener(new DeviceListener() {
            @Override
            public void onDiscoveryEvent(DiscoveryEvent event, Device2 device) {
                // A null device is recorded as the text null rather than throwing inside the
                // listener.
                heard.add(event + " " + (device == null ? null : device.getName()));
            }
        });
    }

    @After
    public void stopTv() {
        DiscoveredTv.stop(tv);
    }

    @Test
    public void discoveryFindsTheTvWithItsNameModelAndAddress() throws Exception {
        Device2 device = DiscoveredTv.awaitOne();
        // The device name carries a "[TV] " prefix before the model, while getModelName has none.
        assertEquals("[TV] UE40ES6300", device.getName());
        assertEquals("UE40ES6300", device.getModelName());
        TVINFO info = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
        assertEquals("127.0.0.1", info.m_szIP);
        assertEquals(TvModel.DEVICE_2012.ordinal(), info.m_nModelYear);
    }

    @Test
    public void connectedTvLogsTheKey() throws Exception {
        Device2 device = DiscoveredTv.awaitOne();
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        // Connecting records the TV's address in the app's settings as the last one connected.
        assertEquals("127.0.0.1", MyApp.getInstance().getSettings().getLastConnectedIp());

        KeyInputListener remote = (KeyInputListener) device.getProtocol(KeyInputListener.class);
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_VOLUP", KeyAction.CLICK, false));
        // Waits up to 5000 ms for the fake TV to log the key name it received.
        assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
    }

    @Test
    public void tvThatStopsAnsweringIsReportedLost() throws Exception {
        Device2 device = DiscoveredTv.awaitOne();
        assertNotNull(device);
        tv.stop();
        // Cleared so @After does not stop the TV a second time.
        tv = null;
        // The loss must show both in the listener and in the registry no longer holding a loopback
        // TV.
        assertTrue(await(() -> heard.contains("ON_DEVICE_LOST [TV] UE40ES6300") && DiscoveredTv.found().isEmpty()));
    }
}
