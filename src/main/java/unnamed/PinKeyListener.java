/*
 * Backspace handling for PIN fields 2 to 4, the fields setupViews registers it on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ElvoVia.Paid.R;

class PinKeyListener implements View.OnKeyListener {
    final PinPairingDialogFragment fragment;

    PinKeyListener(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Delete is handled. In an empty field 2, 3 or 4, focus moves to the
        // previous field, whose focus listener then erases its digit, and the key is consumed. A
        // non-empty field 4 is cleared here and consumed. A non-empty field 2 or 3 returns false
        // so normal deletion runs.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                TextView tv = (TextView) v;
                if (PinPairingDialogFragment.isTextEmpty(fragment, tv.getText())) {
                    switch (tv.getId()) {
                        case R.id.pairing_pin_dialog_p2_input:
                            PinPairingDialogFragment.getPin1Field(fragment).requestFocus();
                            break;
                        case R.id.pairing_pin_dialog_p3_input:
                            PinPairingDialogFragment.getPin2Field(fragment).requestFocus();
                            break;
                        case R.id.pairing_pin_dialog_p4_input:
                            PinPairingDialogFragment.getPin3Field(fragment).requestFocus();
                            break;
                        // Any other view, including field 1, falls through to default key
                        // handling.
                        default:
                            return false;
                    }
                    return true;

                } else if (tv.getId() == R.id.pairing_pin_dialog_p4_input) {
                    PinPairingDialogFragment.getPin4Field(fragment).setText("");
                    return true;
                }
            }
        }
        return false;
    }
}
