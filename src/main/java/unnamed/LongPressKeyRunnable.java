/*
 * A deferred task that captures the activity, the held key event and its key name, and hands all
 * three to CompanionActivityNew.forwardKey only when it runs.
 */
package unnamed;

import android.view.KeyEvent;

import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;

/**
 * Runs after a hardware volume key has been held: the key goes to the TV as a press, and its
 * release follows when the key comes up.
 */
public class LongPressKeyRunnable implements Runnable {
    private final CompanionActivityNew activity;
    private final KeyEvent keyEvent;
    private final String keyName;

    public LongPressKeyRunnable(CompanionActivityNew activity, KeyEvent keyEvent, String keyName) {
        this.activity = activity;
        this.keyEvent = keyEvent;
        this.keyName = keyName;
    }

    @Override
    public void run() {
        // Building the task sends nothing; the key reaches the TV only when whoever scheduled the
        // task runs it.
        CompanionActivityNew.forwardKey(activity, keyEvent, keyName);
    }
}
