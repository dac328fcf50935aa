/*
 * Runs the 2014 PIN flow against FakeTv started as a UE40H6400. The app asks for pairing, the test
 * submits the PIN the fake TV logged, and it checks the stored pairing, keys, text, a reconnect
 * without the PIN, and five wrong PINs. Robolectric only records service requests, so the test
 * builds SmartViewService itself and binds it to the app. Its own await then runs one main-looper
 * task at a time, calling onStartCommand after each whenever the app asked to start the service.
 * Tests must use this await, not DiscoveredTv's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ElvoVia.Paid.GUI.MyApp;
import com.samsung.smartview.service.SmartViewService;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import faketv.FakeTv;

/** A TV of 2014 (the fake TV as UE40H6400): PIN pairing on 8080, then keys and text over the SmartView socket on 8000. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class PinPairingTvTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeTv tv;
    private ServiceController<SmartViewService> service;
    /**
     * SmartViewService intents seen in Robolectric's started-services queue; it only grows.
     */
    private int recorded;
    /**
     * onStartCommand calls already made, used as the last startId; never more than recorded minus
     * bound connections.
     */
    private int started;

    @Before
    public void startTvAndDiscovery() throws Exception {
        tv = DiscoveredTv.start("UE40H6400", "2014");
        // Android creates, starts and binds the SmartView service for the app; Robolectric only
        // records the requests, so the test stands in for the system (startRequestedService).
        service = Robolectric.buildService(SmartViewService.class).create();
        // Binding the app to this component now returns the built service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SmartViewService.class),
                service.get().onBind(null));
        // Clears what was recorded before the test so setup requests aren't counted as starts.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void stopTv() {
        service.destroy();
        DiscoveredTv.stop(tv);
    }

    /**
     * Runs onStartCommand for each startService of the SmartView service, as Android does.
     * Robolectric records each bindService as a start too; the rest were startService calls.
     */
    private void startRequestedService() {
        // Drains Robolectric's queue of started intents, counting only those for SmartViewService.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (SmartViewService.class.getName().equals(intent.getComponent().getClassName())) {
                recorded++;
            }
        }
        // Recorded requests minus bound connections are the startService calls; each not yet run
        // gets onStartCommand with the next startId. Example: 3 recorded and 1 bound connection
        // give 2 starts, so with started at 0 it runs ids 1 and 2.
        while (started < recorded - shadowOf(app).getBoundServiceConnections().size()) {
            service.startCommand(0, ++started);
        }
    }

    /** Runs the main thread's tasks one at a time, starting the service when asked, until condition holds (15 s at most). */
    private boolean await(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 150; i++) {
            // One task at a time, so a start asked for by one task is carried out before a later
            // task that may need the running service.
            while (!main.isIdle()) {
                main.runOneTask();
                startRequestedService();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private Device2 connectTv(DiscoveredTv.Screen screen) throws InterruptedException {
        // Uses this class's await, so service starts asked for while the TV is found are run too.
        assertTrue(await(() -> DiscoveredTv.found().size() == 1));
        Device2 device = DiscoveredTv.found().get(0);
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, screen);
        return device;
    }

    private List<String> logged(String prefix) {
        List<String> entries = new ArrayList<>();
        for (String entry : tv.log()) {
            if (entry.startsWith(prefix)) {
                // The prefix is cut off, so "PIN_SHOWN 1234" gives "1234".
                entries.add(entry.substring(prefix.length()));
            }
        }
        return entries;
    }

    private String shownPin() {
        List<String> pins = logged("PIN_SHOWN ");
        // Takes the latest logged PIN; fails with an index error if the TV logged none.
        return pins.get(pins.size() - 1);
    }

    @Test
    public void pairingWithTheTvsPinIsStoredAndReplayedAndKeysAndTextReachTheTv() throws Exception {
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        Device2 device = connectTv(screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_PAIRING_REQUIRED)));

        TvRemoteController.getInstance().submitPin(shownPin());
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        TVINFO info = (TVINFO) device.getProtocolInfo(TvRemoteController.class).getDriver().getDevice();
        PairingInfo stored = MyApp.getInstance().getSettings().getPairingInfo();
        assertNotNull(stored);
        // The stored pairing is tied to the TV's MAC from discovery as its UDN.
        assertEquals(info.m_szMAC, stored.getUdn());
        assertTrue(stored.getSessionInfo().isSecureMode());

        KeyInputListener remote = (KeyInputListener) device.getProtocol(KeyInputListener.class);
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_VOLUP", KeyAction.CLICK, false));
        // Waits with this class's await, so the service keeps being started as the app asks.
        assertTrue(await(() -> tv.log().contains("KEY_VOLUP")));

        // the TV showed its keyboard on connecting; text goes as SendKeyString in Base64
        assertTrue(await(() -> SmartViewService.restEmpServiceOf(service.get()).getState().getKeyboard().isReady()));
        // The app's two sending threads may hand the input end to the TV before the text.
        TvRemoteController.getInstance().sendTextInput("hello TV");
        // containsAll ignores order, which the comment above needs.
        assertTrue(await(() -> tv.log().containsAll(Arrays.asList("TEXT hello TV", "TEXT_END"))));

        // the next connect proves the stored pairing again, without the PIN page
        RemoteClient first = SmartViewService.restEmpServiceOf(service.get());
        DiscoveredTv.Screen again = new DiscoveredTv.Screen();
        DeviceConnector.getInstance(DeviceRegistry.getInstance()).connect(device, again);
        assertTrue(await(() -> again.events.contains(DeviceEvent.ON_DEVICE_CONNECTED)));
        // and the service shut down the first client when the new start replaced it
        assertTrue(first.messageHandlers.isEmpty());
        assertFalse(again.events.contains(DeviceEvent.ON_PAIRING_REQUIRED));
        // One PIN shown yet two PAIRED entries: the second connect paired from the stored pairing.
        assertEquals(1, logged("PIN_SHOWN ").size());
        assertEquals(2, logged("PAIRED ").size());
        remote.onCommand(RemoteKeyMessages.createKeyCommand("KEY_MUTE", KeyAction.CLICK, false));
        assertTrue(await(() -> tv.log().contains("KEY_MUTE")));
    }

    @Test
    public void eachWrongPinCountsATryAndTheFifthEndsPairing() throws Exception {
        DiscoveredTv.Screen screen = new DiscoveredTv.Screen();
        connectTv(screen);
        assertTrue(await(() -> screen.events.contains(DeviceEvent.ON_PAIRING_REQUIRED)));

        for (int attempt = 1; attempt <= 5; attempt++) {
            int tries = attempt;
            // One above the shown PIN, wrapped and zero-padded to four digits: shown 9999 gives
            // 0000, shown 0042 gives 0043.
            String wrong = String.format("%04d", (Integer.parseInt(shownPin()) + 1) % 10000);
            TvRemoteController.getInstance().submitPin(wrong);
            // The fifth wrong PIN ends pairing instead of reporting a try, so the wait accepts
            // either.
            assertTrue(await(() -> screen.tries.size() == tries
                    || screen.events.contains(DeviceEvent.ON_PAIRING_FAIL_MAX_TRY)));
        }
        // Only four tries reach the listener; the fifth shows up as ON_PAIRING_FAIL_MAX_TRY.
        assertEquals(Arrays.asList(1, 2, 3, 4), screen.tries);
        assertTrue(screen.events.contains(DeviceEvent.ON_PAIRING_FAIL_MAX_TRY));
        assertEquals(5, logged("PIN_REFUSED").size());
        assertTrue(tv.awaitLog("PIN_HIDDEN", 5000));
        // A failed pairing leaves nothing stored in the settings.
        assertNull(MyApp.getInstance().getSettings().getPairingInfo());
    }
}
