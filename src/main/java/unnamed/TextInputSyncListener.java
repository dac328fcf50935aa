/*
 * Routes each KeyboardSyncListener callback to a static TextInputActivity helper, always for the
 * one activity it was built with.
 */
package unnamed;

import com.samsung.multiscreen.msf20.activities.TextInputActivity;
import com.samsung.smartview.CallBackArgs;

/**
 * Keeps TextInputActivity in step with the TV's input field: the TV's text replaces the typed
 * one, and the screen closes when the TV hides its keyboard.
 */
public class TextInputSyncListener implements KeyboardSyncListener {
    private final TextInputActivity activity;

    public TextInputSyncListener(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideKeyboard() {
        TextInputActivity.dismissTextInput(activity);
    }

    @Override
    public void onSyncStart() {
        TextInputActivity.showKeyboard(activity);
    }

    /**
     * The modern remotes hand over their RemoteState, the legacy one the app core's CallBackArgs
     * with the text as its value.
     */
    @Override
    public void onSyncKeyboard(Object data) {
        // Anything that is not a RemoteState is cast to CallBackArgs, so data must be one of these
        // two types; a null data reaches the cast and throws.
        String text = data instanceof RemoteState ? ((RemoteState) data).getKeyboard().getText() : ((CallBackArgs) data).getValue();
        // The activity's stored text is set first, then its input field, both to the same string
        // from the TV.
        TextInputActivity.setCurrentText(activity, text);
        TextInputActivity.setInputText(activity, text);
    }
}
