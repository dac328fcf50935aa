/*
 * Exercises the older remote activities against a FakeTv: a test saves a device through
 * SettingUtils, opens a screen by its intent, feeds it touch events and waits for the fake TV to
 * log the resulting key. The touch helpers convert view coordinates into window coordinates and
 * dispatch from the root view, so the activity's own touch routing decides which view receives
 * each event. Tests sleep with nextPress between presses because keys sent too close together are
 * dropped. The last tests need no TV and check the custom views and the welcome screen directly,
 * which is why teardown checks tv for null.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ElvoVia.LGRemote.TVInfo;
import com.ElvoVia.Paid.GUIComponent.CenterArrowImageContainerView;
import com.ElvoVia.Paid.GUIComponent.OnVolumeChangeListener;
import com.ElvoVia.Paid.GUIComponent.RCButton;
import com.ElvoVia.Paid.GUIComponent.RCButtonSmall;
import com.ElvoVia.Paid.GUIComponent.VolumeImageView;
import com.ElvoVia.Paid.GUIComponent.VolumeImageViewSmall;
import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import faketv.FakeTv;

/**
 * The older remote screens, each started by its intent, sending to the saved TV: the fake TV as a
 * 2011 Samsung (port 55000), and ElvoVia also as an LG TV.
 */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private FakeTv tv;

    @After
    public void stopTv() {
        if (tv != null) {
            tv.stop();
        }
    }

    private void samsungTv() throws Exception {
        tv = FakeTv.start("UE40D5000", "2011");
        // Saves the loopback fake TV with its model as the device the screens read when they
        // start.
        SettingUtils.saveDevice(app, new SmartTVSmallObject("127.0.0.1", "UE40D5000", true, true));
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Fails early when the manifest does not declare the activity, which building it directly
        // would otherwise hide.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, screen), 0));
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** A finger on view: down at the first point (view coordinates), through the others, up at the last, 10 ms apart. */
    private static void touch(View view, float... xy) {
        long down = SystemClock.uptimeMillis();
        // xy holds x,y pairs, so the last index is the pair count minus one: four numbers give a
        // down and an up at one point (a tap), and eight give down, move, move, up.
        int last = xy.length / 2 - 1;
        for (int i = 0; i <= last; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the down time and are stamped 10 ms apart, so a four-point swipe
            // spans 30 ms.
            send(view, down, down + 10 * i, action, xy[2 * i], xy[2 * i + 1]);
        }
    }

    /** One event at a point of view, dispatched from its window as the screen dispatches it. */
    private static void send(View view, long down, long time, int action, float x, float y) {
        int[] at = new int[2];
        // The view's position in the window is added to the point and the event is dispatched from
        // the root, so hit testing finds the view the way it would on screen.
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(down, time, action, at[0] + x, at[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        // MotionEvent.obtain takes the event from a pool, so it is recycled once dispatched.
        event.recycle();
    }

    /** SmartTVConnection drops a Samsung key sent within 50 ms of the one before. */
    private static void nextPress() throws InterruptedException {
        // 60 ms keeps each next key clear of that 50 ms gap.
        Thread.sleep(60);
    }

    /** A tap on the toolbar's mute key, then the dial turned 80 degrees clockwise from the top. */
    private void muteAndTurnTheDialUp(String mute, String volumeUp) throws Exception {
        ElvoVia remote = open(ElvoVia.class);
        touch(remote.findViewById(R.id.btnToolBarMute), 5, 5, 5, 5);
        assertTrue(tv.awaitLog(mute, 5000));
        nextPress();

        // The dial reports its steps as it is drawn, while the finger is still on it.
        View dial = remote.findViewById(R.id.imgVolumeBase);
        // r is half the dial's width; the finger goes down at the top centre (r, 0) and moves to
        // the point 80 degrees clockwise on the circle of radius r, at x = r + r sin 80 and y = r
        // - r cos 80, about (1.98r, 0.83r).
        float r = dial.getMeasuredWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        send(dial, down, down, MotionEvent.ACTION_DOWN, r, 0);
        send(dial, down, down + 10, MotionEvent.ACTION_MOVE, r + r * (float) Math.sin(Math.toRadians(80)), r - r * (float) Math.cos(Math.toRadians(80)));
        // Drawing into a throwaway bitmap runs the dial's draw pass, which is where it reports the
        // step.
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getMeasuredWidth(), dial.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(tv.awaitLog(volumeUp, 5000));
    }

    @Test
    public void elvoViaKeyAndVolumeStepReachTheSamsungTv() throws Exception {
        samsungTv();
        muteAndTurnTheDialUp("KEY_MUTE", "KEY_VOLUP");
    }

    @Test
    public void elvoViaKeyAndVolumeStepReachTheLgTv() throws Exception {
        tv = FakeTv.start("--lg");
        // The --lg fake TV is saved through a TVInfo that holds the loopback address, a name and
        // the pairing key the fake TV expects.
        TVInfo info = new TVInfo();
        info.m_strIP = "127.0.0.1";
        info.m_strName = "LG TV";
        info.m_strAuthKey = tv.pairingKey;
        SettingUtils.saveDevice(app, new SmartTVSmallObject(info));
        // The same mute tap and dial turn are logged in this TV's numeric form.
        muteAndTurnTheDialUp("LG_KEY 9", "LG_KEY 2");
    }

    @Test
    public void fullPadColourKeysSendRedGreenYellowCyanAndSourceSendsSource() throws Exception {
        samsungTv();
        FullPad pad = open(FullPad.class);
        // keys and sent are parallel arrays: the i-th button must make the fake TV log the i-th
        // key name.
        int[] keys = {R.id.btn_new_A, R.id.btn_new_B, R.id.btn_new_C, R.id.btn_new_D, R.id.btn_new_source};
        String[] sent = {"KEY_RED", "KEY_GREEN", "KEY_YELLOW", "KEY_CYAN", "KEY_SOURCE"};
        for (int i = 0; i < keys.length; i++) {
            touch(pad.findViewById(keys[i]), 5, 5, 5, 5);
            assertTrue(tv.awaitLog(sent[i], 5000));
            nextPress();
        }
    }

    @Test
    public void activityNewMainDigitReachesTheTv() throws Exception {
        samsungTv();
        touch(open(ActivityNewMain.class).findViewById(R.id.btn_new_7), 5, 5, 5, 5);
        assertTrue(tv.awaitLog("KEY_7", 5000));
    }

    @Test
    public void keyboardSendsItsText() throws Exception {
        samsungTv();
        Keyboard keyboard = open(Keyboard.class);
        ((EditText) keyboard.findViewById(R.id.viewKeyboardContainer)).setText("hello TV");
        assertTrue(tv.awaitLog("TEXT hello TV", 5000));
    }

    @Test
    public void gestureFlingUpSendsVolumeUpAndFlashesItsArrow() throws Exception {
        samsungTv();
        GestureActivity gestures = open(GestureActivity.class);
        // A straight upward drag at x 150 from y 400 to y 100 in 100-pixel steps, 10 ms apart.
        touch(gestures.findViewById(R.id.gestures), 150, 400, 150, 300, 150, 200, 150, 100);
        assertTrue(tv.awaitLog("KEY_VOLUP", 5000));
        // Besides sending the key, the screen starts an animation on the red up arrow.
        assertNotNull(gestures.findViewById(R.id.imgRedUp).getAnimation());
    }

    @Test
    public void mediaPadSwipeUpSendsUp() throws Exception {
        samsungTv();
        MediaPad pad = open(MediaPad.class);
        // An upward drag of 120 pixels in three 40-pixel steps across the centre control.
        touch(pad.findViewById(R.id.centerControlContainer), 100, 150, 100, 110, 100, 70, 100, 30);
        assertTrue(tv.awaitLog("KEY_UP", 5000));
    }

    @Test
    public void viewsBuiltInCodeMeasureAndDraw() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each view is measured with an unspecified size and drawn into a small bitmap; the test
        // passes as long as neither step throws.
        for (ImageView view : new ImageView[] {new RCButton(app), new RCButtonSmall(app), new CenterArrowImageContainerView(app)}) {
            view.measure(0, 0);
            view.draw(canvas);
        }
    }

    /** Dials touched at 100 degrees, turned to 110, then quickly on to 230: one step up. */
    @Test
    public void aDialTurnedClockwiseFromWhereItIsTouchedStepsUpOnce() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        List<Integer> steps = new ArrayList<>();
        // One listener collects the steps of both dials, each as the direction it reports.
        OnVolumeChangeListener listener = (v, direction) -> steps.add(direction);
        VolumeImageView dial = new VolumeImageView(app, Robolectric.buildAttributeSet().build());
        VolumeImageViewSmall small = new VolumeImageViewSmall(app, Robolectric.buildAttributeSet().build());
        dial.setOnVolumeChangeListener(listener);
        small.setOnVolumeChangeListener(listener);
        for (View view : new View[] {dial, small}) {
            view.measure(0, 0);
            // Points are placed on a circle of radius 20 around the measured centre, with 0
            // degrees at the top and angles increasing clockwise.
            float x = view.getMeasuredWidth() / 2f, y = view.getMeasuredHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            // 100 to 110 is a small clockwise turn and 110 to 230 a large, quick one; across all
            // three events each dial must report exactly one step.
            int[] angles = {100, 110, 230};
            for (int i = 0; i < angles.length; i++) {
                double a = Math.toRadians(angles[i]);
                MotionEvent event = MotionEvent.obtain(down, down + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                        x + 20 * (float) Math.sin(a), y - 20 * (float) Math.cos(a), 0);
                view.dispatchTouchEvent(event);
                // Each event is followed by a draw because the dial reports its steps during
                // drawing.
                view.draw(canvas);
            }
        }
        // With one shared listener the list holds one entry per dial, and both must be +1.
        assertEquals(Arrays.asList(1, 1), steps);
    }

    @Test
    public void welcomeScreenNextWalksThePagesAndTheLastFinishes() {
        ActivityWelcomeScreen welcome = open(ActivityWelcomeScreen.class);
        Button next = welcome.findViewById(R.id.welcome_button_next);
        // Five clicks walk through the pages; after them the button reads Finish and one more
        // click finishes the screen.
        for (int page = 1; page <= 5; page++) {
            next.performClick();
        }
        assertEquals("Finish", next.getText().toString());
        next.performClick();
        assertTrue(welcome.isFinishing());
    }
}
