/*
 * A click listener that sends the field's text to the TV and then closes the input screen.
 */
package unnamed;

import android.view.View;

import com.samsung.multiscreen.msf20.activities.TextInputActivity;

/**
 * Sends the typed text to the TV and closes the text input screen.
 */
public class DoneClickListener implements View.OnClickListener {
    private final TextInputActivity activity;

    public DoneClickListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text is read and sent before the screen is dismissed, while the field still holds
        // it.
        TextInputActivity.sendText(activity, TextInputActivity.getInputArea(activity).getText().toString());
        TextInputActivity.dismissTextInput(activity);
    }
}
