/*
 * Runs once, timeoutMillis after setupViews posts it. It closes the dialog and shows a time-out
 * toast only if no submitted PIN is awaiting an answer and the dialog and its view still exist.
 */
package unnamed;

import android.widget.Toast;

import com.ElvoVia.Paid.R;

class PairingTimeoutTask implements Runnable {
    final PinPairingDialogFragment fragment;

    PairingTimeoutTask(PinPairingDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if ((!PinPairingDialogFragment.isPending(fragment))
                && (fragment.getDialog() != null)
                && (fragment.getView() != null)) {
            fragment.closeDialog();
            Toast.makeText(PinPairingDialogFragment.getHostActivity(fragment), FontProvider.resolveString(R.string.PIN_PAIRING_TIME_OUT), Toast.LENGTH_SHORT).show();
        }
    }
}
