/*
 * Exercises start-up through the launch intent the package manager reports, then InitScreen's
 * grid, drawer switches, key sending and error report. start() builds the entry activity from that
 * intent, advances the looper clock three seconds and returns the first screen it started.
 * Preferences persist within a test, so calling start() twice shows how a first run differs from
 * the next. home() discards the permission request InitScreen starts with, so later
 * getNextStartedActivity calls see only what a test triggers.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.SmartTVConnection.TVKeyEnum;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;
import com.samsung.smartview.ui.entry.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

import faketv.FakeTv;
import unnamed.CompanionPreferences;

/** The app's start from its launcher, the home grid and drawer, and BaseActivity's key path. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher as the system does and returns the class name of the screen it opens. */
    private String start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must be the entry activity, or start() would not follow the path the
        // system takes.
        assertEquals(EntryActivity.class.getName(), launch.getComponent().getClassName());
        Activity entry = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
        // idleFor advances the paused main looper's clock, so work the entry activity posted with
        // a delay of up to three seconds runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(entry.isFinishing());
        // getNextStartedActivity pops the oldest queued intent, so this is the first screen the
        // entry activity started.
        return shadowOf(entry).getNextStartedActivity().getComponent().getClassName();
    }

    /** Home, with the permission request it starts with taken off the started intents. */
    private InitScreen home() {
        InitScreen home = Robolectric.buildActivity(InitScreen.class).setup().get();
        // Pops one intent; each later call on the same activity returns the next one, which
        // eachGridItemOpensItsScreen relies on.
        shadowOf(home).getNextStartedActivity();
        return home;
    }

    @Test
    public void firstStartShowsTheGuideOnceThenHome() {
        assertEquals("com.samsung.smartview.ui.guide.GuideActivity", start());
        // The first start marks the guide as seen, so the second start in the same test goes
        // straight to InitScreen.
        assertEquals(InitScreen.class.getName(), start());
    }

    @Test
    public void startWithASavedTvOpensTheRemote() {
        CompanionPreferences preferences = CompanionPreferences.getInstance(RuntimeEnvironment.getApplication());
        // With a last-connected address, device id and year stored, start skips both the guide and
        // home and opens the remote screen.
        preferences.setLastConnectedIp("127.0.0.1");
        preferences.setLastConnectedUdn("A0:11:22:33:44:55");
        preferences.setLastConnectedYear("2016");
        assertEquals("com.ElvoVia.Paid.GUI.ActivityNewMain2017", start());
    }

    @Test
    public void eachGridItemOpensItsScreen() {
        String[] screens = {"com.samsung.smartview.ui.guide.GuideActivity", "com.ElvoVia.Paid.GUI.ActivityNewMain2017",
                "com.ElvoVia.Paid.GUI.FullPad2017", "com.ElvoVia.Paid.GUI.ActivityFav",
                "com.ElvoVia.Paid.GUI.DLNAServerActivity", "com.ElvoVia.Paid.GUI.DLNAPlayer"};
        InitScreen home = home();
        GridView grid = home.findViewById(R.id.gridMain);
        // The expected list must match the adapter's count, so adding a grid item without listing
        // its screen here fails the test.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            // A null view and row id 0 are enough because the position alone picks the screen;
            // each click's intent is popped before the next click.
            grid.performItemClick(null, i, 0);
            assertEquals(screens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRecycledHomeCellShowsItsOwnItem() {
        GridView grid = home().findViewById(R.id.gridMain);
        // Position 0's cell is reused as convertView for position 1, whose label must replace the
        // old one.
        View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("Standard", ((TextView) cell.findViewById(R.id.GridViewItemText)).getText().toString());
    }

    @Test
    public void themeSwitchesSetTheNightMode() {
        InitScreen home = home();
        // Home starts in forced night mode before any switch is touched.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The second top-level menu item holds a submenu whose first two items carry switches as
        // action views; index 0 is taken as daylight, index 1 as light.
        SwitchCompat daylight = (SwitchCompat) drawer.getMenu().getItem(1).getSubMenu().getItem(0).getActionView();
        SwitchCompat light = (SwitchCompat) drawer.getMenu().getItem(1).getSubMenu().getItem(1).getActionView();

        // The switch is marked pressed before the click, as a real touch would leave it.
        light.setPressed(true);
        light.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        daylight.setPressed(true);
        daylight.performClick();
        // Daylight selects automatic night mode, disables the light switch and is saved in the
        // companion preferences.
        assertEquals(AppCompatDelegate.MODE_NIGHT_AUTO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(light.isEnabled());
        assertTrue(CompanionPreferences.getInstance(home).isDaylightTheme());
    }

    @Test
    public void aKeyReachesTheSavedTvAndWithoutOneTheErrorShows() throws Exception {
        InitScreen home = home();
        // No device is saved yet, so sending a key shows an error dialog; its text is read from
        // the platform message view.
        home.sendTVKey(TVKeyEnum.KEY_VOLUP);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(home.getString(R.string.app_error_sendkey), message.getText().toString());

        FakeTv tv = FakeTv.start("UE40D5000", "2011");
        try {
            // The device is saved after the first send, which shows the key path reads the saved
            // device on each send.
            SettingUtils.saveDevice(home, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
            home.sendTVKey(TVKeyEnum.KEY_VOLUP);
            // The fake TV logs the name of each key it receives; the wait gives up after 5
            // seconds.
            assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
        } finally {
            // The TV is a local variable here, so finally stops it even when an assertion fails.
            tv.stop();
        }
    }

    @Test
    public void errorReportAttachesTheLogTheAppWrote() throws Exception {
        InitScreen home = home();
        // clickMenuItem calls the options-menu handler for that item without opening the menu.
        shadowOf(home).clickMenuItem(R.id.action_send_error);
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device Information"));
        // The attachment is a content URI read through the resolver; it must hold the line the
        // application class logs in onCreate.
        try (InputStream log = home.getContentResolver().openInputStream(report.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(new String(log.readAllBytes()).contains("D/MyApp: onCreate"));
        }
    }
}
