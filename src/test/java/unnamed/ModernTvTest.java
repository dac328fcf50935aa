/*
 * Starts FakeTv as a 2016 or 2017 Tizen model and checks what the app does with it. It checks the
 * device description cached under the TV's P2P MAC, a secure remote connection through
 * MsfRemoteManager, the home key sent as KEY_HOME, a denied remote and a password sent over https.
 * Each test starts its TV through startTvAndFindIt, and @After stops it. The last test starts none
 * and checks a freshly built TvRemoteController.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.DiscoveredTv.await;

import com.ElvoVia.Paid.GUI.MyApp;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import faketv.FakeTv;

/**
 * A TV from 2016 on (the fake TV as a 2017 model): found through rccore, described over
 * /api/v2/, connected over the multiscreen remote channel (wss, security mode) and given a key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ModernTvTest {
    private static final String MODEL = "UE49MU6400";
    private FakeTv tv;

    /**
     * Also runs after touchIsOffBeforeAnyConnection, which starts no TV; stop accepts a null tv.
     */
    @After
    public void stopTv() {
        DiscoveredTv.stop(tv);
    }

    /** Starts the fake TV with args (model, year, flags), and waits for discovery to find it. */
    private Device2 startTvAndFindIt(String... args) throws Exception {
        tv = DiscoveredTv.start(args);
        return DiscoveredTv.awaitOne();
    }

    private static TVINFO info(Device2 device) {
        // The driver's device is the rccore TVINFO the TV was found with.
        return (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
    }

    @Test
    public void foundTvsDescriptionIsCachedWithItsWifiMac() throws Exception {
        Device2 device = startTvAndFindIt(MODEL, "2017");
        String p2pMac = info(device).m_P2PMAC;
        // The description is fetched after discovery, so the test waits for the cache to hold it.
        assertTrue(await(() -> DeviceDescriptionCache.getInstance().getDeviceDescription(p2pMac) != null));
        DeviceDescription description = DeviceDescriptionCache.getInstance().getDeviceDescription(p2pMac);
        // Cached under the P2P MAC, yet the description carries the TV's Wi-Fi MAC.
        assertEquals(tv.wifiMac, description.getDevice().getWifiMac());
        // getSupport is JSON text, so the check matches the key and value in their quoted form.
        assertTrue(description.getSupport().contains("\"remote_available\":\"true\""));
    }

    @Test
    public void connectedTvLogsTheHomeKeyAsAClick() throws Exception {
        Device2 device = startTvAndFindIt(MODEL, "2017");
        // A 2017 model's year arrives as the ordinal of DEVICE_2017_TIZEN.
        assertEquals(TvModel.DEVICE_2017_TIZEN.ordinal(), info(device).m_nModelYear);
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertTrue(MsfRemoteManager.getInstance().getRemoteControl().isSecurityMode());

        KeyInputListener remote = (KeyInputListener) device.getProtocol(KeyInputListener.class);
        // The home button's key, KEY_CONTENTS, goes to these TVs as KEY_HOME.
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_CONTENTS", KeyAction.CLICK, false));
        // The fake TV logs both key and action, so "Click" confirms one press was sent, not a
        // press and release pair.
        assertTrue(tv.awaitLog("KEY_HOME Click", 5000));
    }

    /** A 2016 TV connects securely only when its description's isSupport says EDEN_available. */
    @Test
    public void edenTvFrom2016ConnectsInSecurityMode() throws Exception {
        Device2 device = startTvAndFindIt("UE55KS7000", "2016");
        assertEquals(TvModel.DEVICE_2016_TIZEN.ordinal(), info(device).m_nModelYear);
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertTrue(MsfRemoteManager.getInstance().edenCompatible);
        assertTrue(MsfRemoteManager.getInstance().getRemoteControl().isSecurityMode());
    }

    @Test
    public void refusedRemoteReportsAccessDenied() throws Exception {
        // The --deny flag makes the fake TV refuse the remote.
        Device2 device = startTvAndFindIt(MODEL, "2017", "--deny");
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_CONNECT_FAIL_DENY)));
        // The fake TV logs the refusal as REMOTE_REFUSED followed by further details.
        assertTrue(tv.log().stream().anyMatch(entry -> entry.startsWith("REMOTE_REFUSED ")));
        // A denied remote must not also be reported as connected.
        assertFalse(screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED));
    }

    /** The password goes to the TV over its https port; the app's other https connections keep the default trust. */
    @Test
    public void passwordReachesTheTvAndTheDefaultTrustStays() throws Exception {
        // Taken before connecting, so the assertSame below proves the connection left the
        // process-wide default factory in place.
        SSLSocketFactory defaults = HttpsURLConnection.getDefaultSSLSocketFactory();
        Device2 device = startTvAndFindIt(MODEL, "2017");
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        assertSame(defaults, HttpsURLConnection.getDefaultSSLSocketFactory());
        // Sent through the listener SmartViewManager holds, so it needs the connection made above.
        RemoteControlService.sendPassword(SmartViewManager.getInstance().getConnectionListener(), "secret");
        assertTrue(tv.awaitLog("IME_INPUT secret", 5000));
    }

    /** Before any connection the touch pad finds touch off. */
    @Test
    public void touchIsOffBeforeAnyConnection() throws Exception {
        // The current singleton is saved so it can be put back after a fresh controller is built.
        Field instance = TvRemoteController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object current = instance.get(null);
        Constructor<TvRemoteController> fresh = TvRemoteController.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        try {
            // A controller that never connected reports isReady false.
            assertFalse(fresh.newInstance().isReady());
        } finally {
            // Restored in finally so later tests in this JVM keep the same controller even when
            // the assert fails or building one replaced the field.
            instance.set(null, current);
        }
    }
}
