/*
 * When a PIN field gains focus while holding text, records it as the focused field and erases it.
 * So moving back, for example by backspace in an empty later field, clears the earlier digit for
 * retyping.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

class PinFocusListener implements View.OnFocusChangeListener {
    final PinPairingDialogFragment fragment;

    PinFocusListener(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText pinField = (EditText) v;
        if (hasFocus) {
            if (!PinPairingDialogFragment.isTextEmpty(fragment, pinField.getText())) {
                PinPairingDialogFragment.setFocusedField(fragment, pinField);
                PinPairingDialogFragment.getFocusedField(fragment).setText("");
            }
        }
    }
}
