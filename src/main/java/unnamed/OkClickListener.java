/*
 * Closes the pairing dialog when the OK button is clicked; that button is made visible after too
 * many wrong PINs.
 */
package unnamed;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final PinPairingDialogFragment fragment;

    OkClickListener(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeDialog();
    }
}
