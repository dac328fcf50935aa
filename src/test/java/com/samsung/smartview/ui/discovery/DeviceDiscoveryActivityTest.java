/*
 * Drives DeviceDiscoveryActivity with a fake TV found through DiscoveredTv. Results are read from
 * the screen's device list, from the activities it starts and from shared MyApp state. Waits go
 * through DiscoveredTv.await with conditions polled from the test. opened() drains the shadow's
 * queue of started activities, so each start can be matched once only. @After hands the screen to
 * the shared TvRemoteController and stops any fake TV before the next test.
 */
package com.samsung.smartview.ui.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DiscoveredTv.await;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ElvoVia.Paid.GUI.MyApp;
import com.ElvoVia.Paid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import faketv.FakeTv;
import unnamed.BleTvScanner;
import unnamed.Device2;
import unnamed.DeviceEvent;
import unnamed.DiscoveredTv;
import unnamed.TvRemoteController;

/** The find-and-connect screen with the fake TV as a 2012 model: list, connect, failure, turning the TV on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoveryActivityTest {
    /**
     * Given as a string because the remote screen is only matched by the class name in started
     * intents.
     */
    private static final String REMOTE = "com.ElvoVia.Paid.GUI.ActivityNewMain2017";
    private FakeTv tv;
    private DeviceDiscoveryActivity screen;

    @After
    public void stop() {
        if (screen != null) {
            TvRemoteController.getInstance().onItemRemoved(screen);
        }
        // Called in every test, even those that start no TV, where tv is null.
        DiscoveredTv.stop(tv);
    }

    /** The screen, with its TV search reaching the fake TV. */
    private DeviceDiscoveryActivity open(String... fakeTv) throws Exception {
        // The varargs pass straight on as the fake TV's arguments: model, year and any port
        // options.
        tv = DiscoveredTv.start(fakeTv);
        screen = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        return screen;
    }

    private boolean listsOnly(String name) {
        ListView list = screen.findViewById(R.id.device_list);
        // True only for exactly one entry with that name, so a duplicate after a refresh fails the
        // check.
        return list.getAdapter().getCount() == 1 && name.equals(((Device2) list.getAdapter().getItem(0)).getName());
    }

    private boolean opened(String className) {
        // Each call consumes every started intent it reads, matching or not, so a later call sees
        // only activities started after it.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (started.getComponent() != null && className.equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsTheTvKeepsItOnRefreshAndATapOpensTheRemote() throws Exception {
        open("UE40ES6300", "2012");
        assertTrue(await(() -> listsOnly("[TV] UE40ES6300")));
        assertEquals(View.GONE, screen.findViewById(R.id.no_device_container).getVisibility());

        int providers = MyApp.getInstance().getServices().size();
        screen.findViewById(R.id.refresh_button).performClick();
        // A refresh must not register the discovery providers a second time.
        assertEquals(providers, MyApp.getInstance().getServices().size());
        assertTrue(await(() -> listsOnly("[TV] UE40ES6300")));

        ListView list = screen.findViewById(R.id.device_list);
        shadowOf(list).performItemClick(0);
        assertTrue(await(() -> opened(REMOTE)));
        // A tap finishes the screen and records the TV's address as the last connected IP.
        assertTrue(screen.isFinishing());
        assertEquals("127.0.0.1", MyApp.getInstance().getSettings().getLastConnectedIp());
    }

    @Test
    public void theOnlyTvIsConnectedAfterThreeSeconds() throws Exception {
        open("UE40ES6300", "2012");
        assertTrue(await(() -> listsOnly("[TV] UE40ES6300")));
        // This check also drains anything started so far, so the check after three seconds sees
        // only what the delay set off.
        assertFalse(opened(REMOTE));
        // Advancing the main looper three seconds lets the screen connect on its own to the sole
        // listed TV.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(await(() -> opened(REMOTE)));
    }

    @Test
    public void aTvThatRefusesTheConnectionShowsTheFailure() throws Exception {
        // Found as usual, but nothing takes keys on port 55000: the connection fails on its thread.
        open("UE40ES6300", "2012", "--port", "legacy=55999");
        assertTrue(await(() -> listsOnly("[TV] UE40ES6300")));
        shadowOf((ListView) screen.findViewById(R.id.device_list)).performItemClick(0);
        String failure = screen.getString(R.string.MAPP_SID_UNABLE_TO_CONNECT_TV);
        // The failure text is searched for anywhere under coordinatorView, in whichever child view
        // shows it.
        assertTrue(await(() -> shows(screen.coordinatorView, failure)));
        assertFalse(opened(REMOTE));
    }

    @Test
    public void aConnectionThreadsEventReachesTheViewsOnTheMainThread() throws Exception {
        // No fake TV here, so the list stays empty and the no-device container is visible.
        screen = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_device_container).getVisibility());
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        // The event comes from a plain thread with a null device. Any exception the screen throws
        // on that thread is collected rather than lost.
        Thread connection = new Thread(() -> screen.onDeviceEvent(null, DeviceEvent.ON_DEVICE_CONNECTED));
        connection.setUncaughtExceptionHandler((thread, e) -> failures.add(e));
        connection.start();
        connection.join();
        // Compared with an empty list so that a failure prints the collected exceptions.
        assertEquals(new ArrayList<Throwable>(), failures);
        assertTrue(await(() -> opened(REMOTE)));
        assertEquals(View.GONE, screen.findViewById(R.id.no_device_container).getVisibility());
    }

    @Test
    public void thePowerButtonSendsAMagicPacketWithTheTvsMac() throws Exception {
        tv = FakeTv.start("UE40ES6300", "2012");
        MyApp.getInstance().getSettings().setLastPairedP2pMac(tv.p2pMac);
        // This phone has no IR blaster, so the magic packet goes to WowSender's host.
        screen = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        screen.findViewById(R.id.tv_power_button).performClick();
        assertTrue(tv.awaitLog("WOL " + tv.p2pMac, 5000));
    }

    @Test
    public void grantingLocationStartsDiscoveryWithTheBluetoothScan() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screen = Robolectric.buildActivity(DeviceDiscoveryActivity.class).setup().get();
        // Without location permission the screen has started no discovery services.
        assertTrue(MyApp.getInstance().getServices().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant is set on the application shadow before the callback, so a permission check
        // inside the callback sees location granted.
        screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MyApp.getInstance().getServices().contains(BleTvScanner.getInstance()));
        assertTrue(MyApp.getInstance().getServices().contains(TvRemoteController.getInstance()));
    }
}
