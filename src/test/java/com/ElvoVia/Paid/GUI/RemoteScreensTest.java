/*
 * Runs the same remote-screen tests for two fake TVs, a legacy one and one using the multiscreen
 * channel, chosen by the year parameter. A test starts the fake TV through discovery, builds a
 * screen and waits until DeviceRegistry holds the connected device. It then compares two records:
 * the commands TvRemoteController logged under the tag blb, parsed from the Robolectric log, and
 * the keys the fake TV logged. onTv maps the first record to the second, so a single expected list
 * serves both TVs. The shared singletons are reset in setup, and every screen built is detached
 * from the controller in teardown.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.DiscoveredTv.await;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ElvoVia.Paid.R;
import com.samsung.multiscreen.msf20.activities.TextInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import faketv.FakeTv;
import unnamed.CompanionPreferences;
import unnamed.DiscoveredTv;
import unnamed.DeviceRegistry;
import unnamed.RemoteKeyMap;
import unnamed.TouchPadView;
import unnamed.TvRemoteController;

/**
 * The remote screens (ActivityNewMain2017, FullPad2017) with the fake TV as a 2012 Samsung and as
 * a 2017 one: the saved TV found and connected, key taps and holds, volume keys, the TV's
 * keyboard, power off. The Click/Press/Release of each key is read where TvRemoteController, the
 * TV's KeyInputListener, takes the command; a 2017 TV logs them all, while the legacy port-55000
 * framing has no action and no release message.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RemoteScreensTest {
    /** The TV's model and year; the model's series letter gives the year the app reads (E: 2012). */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} {1}")
    public static List<Object[]> models() {
        // Each row is a model and a year, and the name template puts both into the test's name.
        return Arrays.asList(new Object[][]{{"UE40ES6300", "2012"}, {"UE49MU6400", "2017"}});
    }

    /**
     * Matches a controller log line and captures its numeric key id, which may be negative; the
     * action is matched separately because it can sit anywhere in the line.
     */
    private static final Pattern COMMAND = Pattern.compile("sendRemoteCommand Event: .*KEY_ID_ENTITY=(-?\\d+).*");
    private static final Pattern ACTION = Pattern.compile("KEY_ACTION_ENTITY=(\\w+)");
    private final String model;
    private final String year;
    /** A TV from 2016 on: the multiscreen channel, which logs each key's action. */
    private final boolean modern;
    private final List<ActivityNewMain2017Core> screens = new ArrayList<>();
    private FakeTv tv;

    public RemoteScreensTest(String model, String year) {
        this.model = model;
        this.year = year;
        // 2016 is the cut-off, so the 2012 row runs as a legacy TV and the 2017 row as a modern
        // one.
        modern = Integer.parseInt(year) >= 2016;
    }

    @Before
    public void startTv() throws Exception {
        tv = DiscoveredTv.start(model, year);
        // As in the favourites tests: the saved address points at the loopback fake TV and any
        // device left selected by an earlier test is cleared.
        CompanionPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastConnectedIp("127.0.0.1");
        DeviceRegistry.getInstance().setSelectedDevice(null);
    }

    @After
    public void stopTv() {
        for (ActivityNewMain2017Core screen : screens) {
            // Detaching every screen stops the singleton controller from keeping activities built
            // by this test.
            TvRemoteController.getInstance().onItemRemoved(screen);
        }
        TvRemoteController.getInstance().clearKeyboardListener();
        DiscoveredTv.stop(tv);
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward by that much and runs the tasks posted with delays
        // up to then; plain idle runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen, started by its intent, once it has connected the saved TV. */
    private <T extends ActivityNewMain2017Core> T connected(Class<T> type) throws Exception {
        T screen = Robolectric.buildActivity(type).setup().get();
        screens.add(screen);
        // The screen is built first and the wait for discovery comes after, so discovery runs
        // while the screen starts.
        assertTrue(await(() -> !DiscoveredTv.found().isEmpty()));
        // ActivityNewMain2017 looks for the saved TV half a second after it starts.
        idleFor(500);
        assertTrue(await(() -> DeviceRegistry.getInstance().getSelectedDevice() != null));
        // The selected device must have this run's model, so a device that does not match the
        // parameter fails here.
        assertEquals(model, DeviceRegistry.getInstance().getSelectedDevice().getModelName());
        return screen;
    }

    /** ActivityNewMain2017 once its own connect, 3 s after it opens, has connected the TV once more. */
    private ActivityNewMain2017 connectedTwice() throws Exception {
        ActivityNewMain2017 screen = connected(ActivityNewMain2017.class);
        // After 3 s, the fake TV must have logged exactly two connection events, REMOTE_CONNECTED
        // on a modern TV or AUTH on a legacy one, one for each connect.
        idleFor(3000);
        assertTrue(await(() -> tv.log().stream().filter(e -> e.startsWith(modern ? "REMOTE_CONNECTED" : "AUTH")).count() == 2));
        return screen;
    }

    /** The key commands TvRemoteController was given so far, as "KEYCODE Action". */
    private static List<String> commands() {
        List<String> commands = new ArrayList<>();
        // Every blb line that matches COMMAND must also carry an action; its id is turned into a
        // key name by RemoteKeyMap, giving entries such as "KEY_VOLUP Click".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("blb")) {
            Matcher command = COMMAND.matcher(item.msg);
            if (command.matches()) {
                Matcher action = ACTION.matcher(item.msg);
                assertTrue(action.find());
                commands.add(RemoteKeyMap.getKeyById(Integer.parseInt(command.group(1))) + " " + action.group(1));
            }
        }
        return commands;
    }

    /** The keys the fake TV logged. */
    private List<String> keysOnTv() {
        // Only entries that start with KEY_ count, so connection lines, TEXT and mouse events are
        // left out.
        return tv.log().stream().filter(entry -> entry.startsWith("KEY_")).collect(Collectors.toList());
    }

    /** What the fake TV logs for these commands: a legacy TV neither an action nor a release. */
    private List<String> onTv(List<String> commands) {
        // For example, on a legacy TV ["KEY_VOLUP Press", "KEY_VOLUP Release"] becomes
        // ["KEY_VOLUP"], while a modern TV gets the list unchanged.
        return modern ? commands : commands.stream().filter(command -> !command.endsWith(" Release"))
                .map(command -> command.split(" ")[0]).collect(Collectors.toList());
    }

    /** Waits until the fake TV has logged commands, and no more keys. */
    private void assertTvGot(String... commands) throws InterruptedException {
        // The commands are read from the whole test's log, so callers list every command so far in
        // order, not only the newest ones.
        assertEquals(Arrays.asList(commands), commands());
        // await's result is ignored here; if the wait times out, the comparison below fails
        // instead, and an extra key on the TV fails it too.
        await(() -> keysOnTv().size() >= onTv(commands()).size());
        assertEquals(onTv(commands()), keysOnTv());
    }

    /** A finger on view, in window coordinates as the screen dispatches it. */
    private static void touch(View view, long down, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The event time is the current clock, so the looper time advanced between down and up
        // shows in the events.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** SmartTVConnection drops a Samsung key sent within 50 ms of the one before. */
    private static void nextPress() throws InterruptedException {
        Thread.sleep(60);
    }

    @Test
    public void startFindsTheSavedTvAndConnectsItWithOneTouchPad() throws Exception {
        ActivityNewMain2017 screen = connected(ActivityNewMain2017.class);
        ViewGroup pad = screen.findViewById(R.id.rc_navigation);
        int touchPads = 0;
        for (int i = 0; i < pad.getChildCount(); i++) {
            touchPads += pad.getChildAt(i) instanceof TouchPadView ? 1 : 0;
        }
        assertEquals(1, touchPads);
    }

    @Test
    public void keysAreClickedOnATapPressedWhileHeldAndTheVolumeKeysFollow() throws Exception {
        ActivityNewMain2017 screen = connected(ActivityNewMain2017.class);
        View volumeUp = screen.findViewById(R.id.rc_volume_plus);

        // A plain click is sent as a single Click.
        volumeUp.performClick();
        assertTvGot("KEY_VOLUP Click");
        nextPress();

        long down = SystemClock.uptimeMillis();
        touch(volumeUp, down, MotionEvent.ACTION_DOWN, 5, 5);
        // Advancing the looper past the long-press timeout while the finger is down turns the hold
        // into a Press, and lifting the finger adds a Release.
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        touch(volumeUp, down, MotionEvent.ACTION_UP, 5, 5);
        assertTvGot("KEY_VOLUP Click", "KEY_VOLUP Press", "KEY_VOLUP Release");
        nextPress();

        // A long click on the return key sends a single KEY_EXIT Click, not a Press and Release.
        assertTrue(screen.findViewById(R.id.rc_return).performLongClick());
        assertTvGot("KEY_VOLUP Click", "KEY_VOLUP Press", "KEY_VOLUP Release", "KEY_EXIT Click");
        nextPress();

        // The hardware volume-down key arrives as a Press on key down and a Release on key up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTvGot("KEY_VOLUP Click", "KEY_VOLUP Press", "KEY_VOLUP Release", "KEY_EXIT Click",
                "KEY_VOLDOWN Press", "KEY_VOLDOWN Release");
    }

    @Test
    public void theTvsKeyboardOpensTextInputTheTypedTextsReachTheTvAndItsClosingClosesIt() throws Exception {
        ActivityNewMain2017 screen = connectedTwice();
        // A TV before 2014 tells its keyboard to the remotes' interactive connections: both are open.
        assertTrue(modern || await(() -> tv.log().stream().filter("INTERACTIVE"::equals).count() >= 2));
        for (String text : new String[] {"hello", "world"}) {
            // In each round the TV opens its keyboard, the remote starts the text screen, and
            // pressing done sends the typed text, which the fake TV logs with a TEXT prefix.
            TextInputActivity input = textInput(screen);
            ((EditText) input.findViewById(R.id.rc_input_area)).setText(text);
            input.findViewById(R.id.btn_done).performClick();
            assertTrue(tv.awaitLog("TEXT " + text, 5000));
        }
        // Only the legacy TV is asked to close its keyboard, and the open text screen must then
        // finish.
        if (!modern) {
            TextInputActivity input = textInput(screen);
            tv.closeKeyboard();
            assertTrue(await(input::isFinishing));
        }
    }

    /** The TV opens its keyboard: the text input screen the remote then starts. */
    private TextInputActivity textInput(ActivityNewMain2017 screen) throws Exception {
        tv.openKeyboard();
        // Waits for the first started activity, takes it off the queue, then idles half a second
        // to check that no second start was queued.
        assertTrue(await(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent textInput = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextInputActivity.class.getName(), textInput.getComponent().getClassName());
        // One request, one text screen.
        idleFor(500);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // The text screen is built from the captured intent so it gets the same extras the remote
        // passed.
        return Robolectric.buildActivity(TextInputActivity.class, textInput).setup().get();
    }

    @Test
    public void aTvThatStopsClosesTheRemoteAndTheNextStartConnectsItAgain() throws Exception {
        ActivityNewMain2017 screen = connectedTwice();
        // Stopping the fake TV must finish the remote and clear the selected device.
        tv.stop();
        assertTrue(await(screen::isFinishing));
        assertNull(DeviceRegistry.getInstance().getSelectedDevice());
        // The TV starts again only once the search has dropped it.
        assertTrue(await(() -> DiscoveredTv.found().isEmpty()));

        // A new fake TV with the same parameters is discovered again; a channel-up click must
        // reach it, and the found list must hold exactly the selected device.
        tv = DiscoveredTv.start(model, year);
        connected(ActivityNewMain2017.class).findViewById(R.id.rc_channel_up).performClick();
        assertTrue(await(() -> keysOnTv().contains(modern ? "KEY_CHUP Click" : "KEY_CHUP")));
        assertEquals(DiscoveredTv.found(), Arrays.asList(DeviceRegistry.getInstance().getSelectedDevice()));
    }

    @Test
    public void powerOffSendsThePowerKeyAndTheLostConnectionLeadsToDiscovery() throws Exception {
        ActivityNewMain2017 screen = connected(ActivityNewMain2017.class);
        // Power off asks for confirmation; after yes, the fake TV logs the power key in the form
        // each kind of TV uses.
        screen.findViewById(R.id.btn_off).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> tv.log().contains(modern ? "BD_KEY_POWER Press" : "KEY_POWEROFF")));

        // Half a second later the lost connection has cleared the selected device and shown a
        // dialog; accepting it starts the discovery activity and finishes the remote.
        idleFor(500);
        assertNull(DeviceRegistry.getInstance().getSelectedDevice());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void powerOffBeforeAnyTvIsSelectedShowsTheLostConnection() throws Exception {
        // The saved TV is not the one found, so none is selected.
        CompanionPreferences.getInstance(RuntimeEnvironment.getApplication()).setLastConnectedIp("127.0.0.2");
        ActivityNewMain2017 screen = Robolectric.buildActivity(ActivityNewMain2017.class).setup().get();
        screens.add(screen);
        // With no device selected, confirming power off leads only to the lost-connection dialog,
        // which must still be showing after the delayed tasks have run.
        screen.findViewById(R.id.btn_off).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(DeviceRegistry.getInstance().getSelectedDevice());
    }

    @Test
    public void fullPadTouchPadDragsAreArrowKeysAndATapIsEnter() throws Exception {
        // FullPad2017 looks for the saved TV as it starts, so discovery has found it before.
        assertTrue(await(() -> !DiscoveredTv.found().isEmpty()));
        FullPad2017 screen = connected(FullPad2017.class);
        ViewGroup pad = screen.findViewById(R.id.rc_navigation);
        // The touch pad is the last child of the navigation area.
        View touchPad = pad.getChildAt(pad.getChildCount() - 1);
        assertTrue(touchPad instanceof TouchPadView);

        long down = SystemClock.uptimeMillis();
        // A drag to the right along y 40, from x 40 to 240 in 40-pixel steps, all sharing one down
        // time.
        touch(touchPad, down, MotionEvent.ACTION_DOWN, 40, 40);
        for (int x = 80; x <= 240; x += 40) {
            touch(touchPad, down, MotionEvent.ACTION_MOVE, x, 40);
        }
        touch(touchPad, down, MotionEvent.ACTION_UP, 240, 40);
        // A TV from 2016 on takes touch: the drag moves its pointer and a tap clicks.
        assertTrue(modern ? await(() -> tv.log().stream().anyMatch(e -> e.matches("MOUSE_MOVE [1-9]\\d* 0")))
                : tv.awaitLog("KEY_RIGHT", 5000));
        nextPress();

        down = SystemClock.uptimeMillis();
        touch(touchPad, down, MotionEvent.ACTION_DOWN, 40, 40);
        touch(touchPad, down, MotionEvent.ACTION_UP, 40, 40);
        // Waiting past the double-tap timeout lets the single tap be taken as a tap and not as the
        // start of a double tap.
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertTrue(tv.awaitLog(modern ? "MOUSE_CLICK LeftClick" : "KEY_ENTER", 5000));
        // The modern TV gets pointer events, so the controller logs no key commands for it; on the
        // legacy TV the drag is one KEY_RIGHT press and release and the tap is an Enter click.
        assertEquals(modern ? Arrays.asList() : Arrays.asList("KEY_RIGHT Press", "KEY_RIGHT Release", "KEY_ENTER Click"),
                commands());
    }
}
