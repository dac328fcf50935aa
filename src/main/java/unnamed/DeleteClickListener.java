/*
 * A click listener that clears the text input screen's field through TextInputActivity.
 */
package unnamed;

import android.view.View;

import com.samsung.multiscreen.msf20.activities.TextInputActivity;

/**
 * Empties the input field.
 */
public class DeleteClickListener implements View.OnClickListener {
    private final TextInputActivity activity;

    public DeleteClickListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextInputActivity.clearText(activity);
    }
}
