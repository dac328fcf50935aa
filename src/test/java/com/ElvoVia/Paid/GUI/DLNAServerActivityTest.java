/*
 * Robolectric test of the server screen's Play and Stop buttons. A recording binder takes the UPnP
 * service's place. The test taps Play and waits for the app's network flag, then opens a second
 * screen that never bound, makes unbind throw, confirms Stop and checks that the service stopped,
 * the flag cleared and the screen is finishing.
 */
package com.ElvoVia.Paid.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Services.WireUpnpService;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Play starts, binds and refreshes the media server; Stop, confirmed, stops it even from a reopened screen. */
@RunWith(RobolectricTestRunner.class)
public class DLNAServerActivityTest {

    /**
     * A binder whose refresh counts down a latch, so the test can wait for the screen to call it;
     * registry and control point are null.
     */
    private static class RecordingBinder extends Binder implements AndroidUpnpService {
        final CountDownLatch refreshed = new CountDownLatch(1);
        public Registry getRegistry() { return null; }
        public ControlPoint getControlPoint() { return null; }
        public void refresh() { refreshed.countDown(); }
    }

    private static void tap(DLNAServerActivity activity, int id) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at 0,0 is dispatched, with no preceding down, so the buttons are
        // driven through their touch handling rather than performClick.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void playStartsTheServerAndAReopenedScreenStopsIt() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Clears earlier started services, so getNextStartedService returns the one Play starts.
        shadowOf(app).clearStartedServices();
        RecordingBinder binder = new RecordingBinder();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WireUpnpService.class), binder);

        DLNAServerActivity first = Robolectric.setupActivity(DLNAServerActivity.class);
        tap(first, R.id.btn_play_img);
        // Polls for up to 5 seconds, idling the main looper between checks, until the app's
        // network flag turns on.
        long end = System.currentTimeMillis() + 5000;
        while (!app.isNetworkFlag() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(WireUpnpService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // refresh must be called within 5 seconds; await returns false on timeout, which fails the
        // assertion.
        assertTrue(binder.refreshed.await(5, TimeUnit.SECONDS));
        assertTrue(app.isNetworkFlag());

        // A screen that never bound it, as a device answers its unbind.
        DLNAServerActivity reopened = Robolectric.setupActivity(DLNAServerActivity.class);
        // From here on, unbindService throws IllegalArgumentException, and Stop must still stop
        // the service and finish the screen.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        tap(reopened, R.id.btn_stop_img);
        // Stop first asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WireUpnpService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(app.isNetworkFlag());
        assertTrue(reopened.isFinishing());
    }
}
