/*
 * Turns clicks, long clicks and touches on one key view into tap, hold and hold-release calls on
 * the screen. A long press sets held, and the next time the finger lifts or the touch is
 * cancelled, held is cleared and the release is sent. Plain taps never set held, so they never
 * cause a release call.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;

/**
 * Hands the touches on one key view to its screen: a tap is a single touch, a long press a hold
 * touch, and lifting the finger after it the hold's release.
 */
public class KeyTouchListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    private final CompanionActivityNew activity;
    /**
     * This is shared by the three callbacks. It is true only between a long press and its lift.
     */
    private boolean held = false;

    public KeyTouchListener(CompanionActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSingleTouch(view);
    }

    @Override
    public boolean onLongClick(View view) {
        held = true;
        activity.onHoldTouch(view);
        // Consuming the long press keeps a click from also firing when the finger lifts.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The view goes on handling the touch, so taps and long presses still reach the listeners
        // above.
        if (held && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Clearing held first means one hold gives exactly one release, even if both up and
            // cancel arrive.
            held = false;
            activity.onHoldTouchRelease(view);
        }
        return false;
    }
}
