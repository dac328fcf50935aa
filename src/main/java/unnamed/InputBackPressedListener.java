/*
 * Closes the text input screen when back is pressed while the keyboard is up.
 */
package unnamed;

import com.ElvoVia.Paid.GUIComponent.RCEditText;
import com.samsung.multiscreen.msf20.activities.TextInputActivity;

/**
 * Back pressed while the soft keyboard is up closes the text input screen without sending.
 */
public class InputBackPressedListener implements RCEditText.OnBackPressedListener {
    private final TextInputActivity activity;

    public InputBackPressedListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        TextInputActivity.dismissTextInput(activity);
    }
}
