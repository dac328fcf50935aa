/*
 * Moves PIN entry forward automatically. After text changes in field 1, 2 or 3 and it is
 * non-empty, focus moves to the next field, which is recorded as the focused field. A lone "."
 * typed into any field is erased instead. Each instance is bound to one field at construction and
 * switches on that field's ID.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ElvoVia.Paid.R;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;

final class PinTextWatcher implements TextWatcher {
    private final View view;
    final PinPairingDialogFragment fragment;

    PinTextWatcher(PinPairingDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        DeviceDiscoveryActivity activity = (DeviceDiscoveryActivity) PinPairingDialogFragment.getHostActivity(fragment);
        switch (view.getId()) {
            case R.id.pairing_pin_dialog_p1_input:
                // Empty text also triggers this callback, for example from clearPins, clearIfDot
                // or the focus listener erasing a digit. It is ignored here, so clearing never
                // moves focus.
                if (!PinPairingDialogFragment.isTextEmpty(fragment, PinPairingDialogFragment.getPin1Field(fragment).getText())) {
                    // A "." is erased and focus stays put. The erase runs this method again with
                    // empty text, which the check above ignores.
                    if (!clearIfDot(PinPairingDialogFragment.getPin1Field(fragment))) {
                        PinPairingDialogFragment.getPin2Field(fragment).requestFocus();
                        PinPairingDialogFragment.setFocusedField(fragment, PinPairingDialogFragment.getPin2Field(fragment));
                    }
                }
                break;

            case R.id.pairing_pin_dialog_p2_input:
                if (!PinPairingDialogFragment.isTextEmpty(fragment, PinPairingDialogFragment.getPin2Field(fragment).getText())) {
                    if (!clearIfDot(PinPairingDialogFragment.getPin2Field(fragment))) {
                        PinPairingDialogFragment.getPin3Field(fragment).requestFocus();
                        PinPairingDialogFragment.setFocusedField(fragment, PinPairingDialogFragment.getPin3Field(fragment));
                    }
                }
                break;
            case R.id.pairing_pin_dialog_p3_input:
                if (!PinPairingDialogFragment.isTextEmpty(fragment, PinPairingDialogFragment.getPin3Field(fragment).getText())) {
                    if (!clearIfDot(PinPairingDialogFragment.getPin3Field(fragment))) {
                        PinPairingDialogFragment.getPin4Field(fragment).requestFocus();
                        PinPairingDialogFragment.setFocusedField(fragment, PinPairingDialogFragment.getPin4Field(fragment));
                    }
                }
                break;
            // The last field has no next field, so only the "." check applies; submission waits
            // for Done or Enter.
            case R.id.pairing_pin_dialog_p4_input:
                if (!PinPairingDialogFragment.isTextEmpty(fragment, PinPairingDialogFragment.getPin4Field(fragment).getText())) {
                    clearIfDot(PinPairingDialogFragment.getPin4Field(fragment));
                }
                break;
        }
    }

    /**
     * Returns true only when the whole text is exactly "." ("1." is left as it is).
     */
    private boolean clearIfDot(EditText pinField) {
        boolean cleared = false;
        if (pinField.getText().toString().equals(".")) {
            pinField.setText("");
            cleared = true;
        }
        return cleared;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }
}
