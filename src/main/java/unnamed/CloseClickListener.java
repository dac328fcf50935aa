/*
 * Click handler that logs and closes the pairing dialog; setupViews attaches it to the title's
 * back button when the layout has one.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PinPairingDialogFragment fragment;

    CloseClickListener(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.i(PinPairingDialogFragment.logTag(), "close dialog");
        fragment.closeDialog();
    }
}
