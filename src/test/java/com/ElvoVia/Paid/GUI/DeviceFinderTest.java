/*
 * Drives the device-finding activity end to end against a FakeTv on the loopback host. Each test
 * starts the fake TV, lets the activity's background sweep finish, answers the follow-up dialog
 * and picks the loopback entry from the list. It then checks what the app saved and that a key
 * sent through the app's current TV reaches the fake TV's log. The helpers all work through the
 * Robolectric main looper: await pumps it while polling, answer clicks a dialog button and pumps
 * it so the click's callbacks run, and sweep uses await to notice when a newer dialog replaces the
 * finder's own.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import faketv.FakeTv;

/**
 * DeviceFinder on this machine: the subnet sweep (devicefinder.sweep.address, set to 127.0.0.1 by
 * pom.xml) finds the fake TV as a 2011 Samsung, the LG search (JmDNS on 127.0.0.1) finds it as an
 * LG TV, and the TV picked is the one the app then uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFinderTest {
    /**
     * The Robolectric application cast to the app's own class; the tests read its saved device,
     * its current TV and its auth session after a pick.
     */
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private FakeTv tv;

    @After
    public void stopTv() {
        // Every test assigns tv on its first line, before anything can fail, so teardown can stop
        // it without a null check.
        tv.stop();
    }

    /** Runs the main looper until done holds; the finder's work runs on other threads. */
    private static void await(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each idle, so a condition that never becomes true
            // ends the test with an assertion error instead of a hang.
            assertTrue(System.currentTimeMillis() < end);
            // Results from the background threads are posted to the main looper, so the condition
            // can only change once those queued tasks run here; the short sleep gives the threads
            // time between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The finder once its sweep is done and it asks whether to search for LG TVs. */
    private DeviceFinder sweep() throws InterruptedException {
        DeviceFinder finder = Robolectric.buildActivity(DeviceFinder.class).setup().get();
        // The sweep counts as done once the latest dialog is no longer the finder's own dialog,
        // meaning a newer one (the search question) has been shown; up to a minute is allowed for
        // the sweep.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != finder.dialog, 60000);
        return finder;
    }

    /** Presses a button of the dialog shown last; the dialog hands the press on through the main looper. */
    private static void answer(int button) {
        // The click only queues the dialog's handler, so the looper is drained afterwards to run
        // it before the caller checks anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the TV at 127.0.0.1 from the list and says yes to using it. */
    private void pickLoopbackTv(DeviceFinder finder) {
        for (int i = 0; i < finder.tvListAdapter.getCount(); i++) {
            SmartTVSmallObject found = finder.tvListAdapter.getItem(i);
            // Only an entry at the loopback address that the app marks as supported is taken; any
            // other entry at that address is skipped.
            if (found.getIpAddress().equals("127.0.0.1") && found.isSupported()) {
                // Clicking the row opens a confirmation dialog, which answer accepts; the early
                // return means only the first matching row is used.
                finder.listTVDevices.performItemClick(null, i, i);
                answer(DialogInterface.BUTTON_POSITIVE);
                return;
            }
        }
        throw new AssertionError("no TV at 127.0.0.1 in the list");
    }

    @Test
    public void sweepFindsTheSamsungTvAndTheOneChosenIsSavedAndUsed() throws Exception {
        tv = FakeTv.start("UE40D5000", "2011");
        DeviceFinder finder = sweep();
        // Declining the search question leaves only the sweep's results in the list.
        answer(DialogInterface.BUTTON_NEGATIVE);
        pickLoopbackTv(finder);

        // Accepting the TV finishes the finder, saves it with isLG false, records its address as
        // the current setting and at the head of the recent list, and makes it the app's current
        // TV, which the volume key then proves by reaching the fake TV.
        assertTrue(finder.isFinishing());
        assertFalse(SettingUtils.getSavedDevice(app).isLG());
        assertEquals("127.0.0.1", SettingUtils.GetSettingValue(app, SettingKeyEnum.SmartTVIpAddress));
        assertEquals("127.0.0.1", SettingUtils.getRecentTVList(app).get(0));
        assertTrue(app.getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, app.getAuthSession()));
        assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
    }

    @Test
    public void aHostThatLeavesTheTvPortUnansweredDoesNotStallTheSweep() throws Exception {
        tv = FakeTv.start("UE40D5000", "2011");
        // 127.0.0.2 takes no more connections on the TV port once its queue is full: new ones go unanswered.
        List<Socket> queued = new ArrayList<>();
        // Backlog 1 on a second loopback address: the loop below connects until one connect times
        // out after 500 ms, which means the listen queue takes no more, so any further connect to
        // this host and port goes unanswered as well.
        try (ServerSocket full = new ServerSocket(55000, 1, InetAddress.getByName("127.0.0.2"))) {
            try {
                for (;;) {
                    queued.add(new Socket());
                    queued.get(queued.size() - 1).connect(full.getLocalSocketAddress(), 500);
                }
            } catch (SocketTimeoutException e) {
                // the queue is full
            }
            // The sweep must still finish within await's one-minute deadline, which is what this
            // test asserts.
            sweep();
        } finally {
            // Every queued client is closed, including the one whose connect timed out, before the
            // server socket itself is closed.
            for (Socket socket : queued) socket.close();
        }
    }

    @Test
    public void lgSearchFindsTheLgTvWhoseCodeIsAskedUntilTheTvTakesIt() throws Exception {
        tv = FakeTv.start("--lg", "42LW5700");
        // The setting is written before the activity is built, so it is already in place when the
        // finder reads its settings.
        SettingUtils.SetSettingValue(app, SettingKeyEnum.NetworkSpeed, "Fast");
        DeviceFinder finder = sweep();
        // Accepting the search question starts the follow-up search; the wait below lasts until
        // the finder's dialog stops showing.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> !finder.dialog.isShowing(), 30000);
        pickLoopbackTv(finder);
        // Picking this TV makes the fake TV show its pairing key, which it logs together with the
        // key it expects.
        assertTrue(tv.awaitLog("LG_PAIRING_KEY_SHOWN " + tv.pairingKey, 5000));

        PopupWindow wrong = finder.currentPopup;
        // A wrong code is rejected: the finder replaces the prompt with a new popup and stays
        // open.
        enterCode(wrong, "1234567");
        assertNotSame(wrong, finder.currentPopup);
        assertFalse(finder.isFinishing());
        // The correct code, entered in the replacement popup, finishes the finder and stores the
        // model and pairing key with the saved device.
        enterCode(finder.currentPopup, tv.pairingKey);

        assertTrue(finder.isFinishing());
        SmartTVSmallObject saved = SettingUtils.getSavedDevice(app);
        assertTrue(saved.isLG());
        assertEquals("42LW5700", saved.getModel());
        assertEquals(tv.pairingKey, saved.getAuthKey());
        assertEquals("127.0.0.1", SettingUtils.GetSettingValue(app, SettingKeyEnum.SmartTVIpAddress));
        assertTrue(app.getCurrentTV().sendKeyToCurrentTV(TVKeyEnum.KEY_VOLUP, app.getAuthSession()));
        // The fake TV logs this key in its numeric form, not by name.
        assertTrue(tv.awaitLog("LG_KEY 2", 5000));
    }

    /**
     * Types the code into the popup's text field and presses the popup's button, the same two
     * views the finder reads from.
     */
    private static void enterCode(PopupWindow prompt, String code) {
        View content = prompt.getContentView();
        ((EditText) content.findViewById(R.id.txtNotificationDialog)).setText(code);
        content.findViewById(R.id.btnNotificationDialog).performClick();
    }
}
