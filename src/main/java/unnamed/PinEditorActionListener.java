/*
 * Handles the keyboard's Done action, or an Enter key, in any PIN field. It joins the four fields'
 * text and submits it to the device's TvRemoteController, or shows "Enter all fields" when the
 * result is too short.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class PinEditorActionListener implements TextView.OnEditorActionListener {
    final PinPairingDialogFragment fragment;

    PinEditorActionListener(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }


    private String readText(EditText text) {
        // A null Editable counts as an empty string, so the join below never sees null.
        return text.getText() == null ? "" : text.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            // the user is done typing.
            handled = true;

            String pin1 = readText(PinPairingDialogFragment.getPin1Field(fragment));
            String pin2 = readText(PinPairingDialogFragment.getPin2Field(fragment));
            String pin3 = readText(PinPairingDialogFragment.getPin3Field(fragment));
            String pin4 = readText(PinPairingDialogFragment.getPin4Field(fragment));
            String pin = pin1 + pin2 + pin3 + pin4;

            // Example: fields "1", "2", "", "4" join to "124", length 3, so the message is shown
            // instead. Before submitting, pending is set so the timeout will not close the dialog
            // and dismissal will not stop connecting, and the fields are cleared for another try.
            // Both happen even when the device has no TvRemoteController.
            if (pin.length() >= 4) {
                PinPairingDialogFragment.setPending(fragment, true);
                PinPairingDialogFragment.clearPinFields(fragment);
                if (PinPairingDialogFragment.device.hasProtocol(TvRemoteController.class)) {
                    ((TvRemoteController) PinPairingDialogFragment.device.getProtocol(TvRemoteController.class)).submitPin(pin);
                }
            } else {
                PinPairingDialogFragment.postMessage(fragment, "Enter all fields");
            }
        }
        return handled;
    }
}
