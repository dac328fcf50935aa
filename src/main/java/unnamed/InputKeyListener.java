/*
 * Maps the enter key to the done action, leaving every other key to the field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.samsung.multiscreen.msf20.activities.TextInputActivity;

/**
 * The keyboard's enter key does what the done button does; other keys go to the input field.
 */
public class InputKeyListener implements View.OnKeyListener {
    private final TextInputActivity activity;

    public InputKeyListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            // Returning false lets the field handle the key as usual.
            return false;
        }
        // Both the down and up events of enter are consumed, but only the up event acts, so one
        // press sends the text once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            new DoneClickListener(activity).onClick(view);
        }
        return true;
    }
}
