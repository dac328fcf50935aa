/*
 * The click handler defers to TextInputActivity's static dismiss call for the one activity it was
 * given.
 */
package unnamed;

import android.view.View;

import com.samsung.multiscreen.msf20.activities.TextInputActivity;

/**
 * Closes the text input screen without sending.
 */
public class KeypadCloseClickListener implements View.OnClickListener {
    private final TextInputActivity activity;

    public KeypadCloseClickListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // TextInputSyncListener makes the same call when the TV hides its keyboard, so both ways
        // of closing behave alike.
        TextInputActivity.dismissTextInput(activity);
    }
}
