/*
 * Handles the reply to validating a stored PairingInfo. Success posts PairingValidationTask and
 * failure posts ValidationFailTask, both to the session's handler with what 100500. Each posting
 * clears validating first.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

final class ValidationCallback implements PairingCallback {
    final PairingSession session;

    ValidationCallback(PairingSession session) {
        this.session = session;
    }

    @Override
    public void onFailure(ServerState failure) {
        // In auto-connect mode a failure ends at once as AUTOCONNECT_NOT_SUCCESS on the calling
        // thread, with no PIN fallback, and validating is left true.
        if (this.session.autoConnect) {
            this.session.endPairing(PairingResult.AUTOCONNECT_NOT_SUCCESS);
        } else {
            Message m = Message.obtain(this.session.handler, new ValidationFailTask(this, failure));
            this.session.validating = false;
            m.what = 100500;
            m.sendToTarget();
        }

    }

    @Override
    public void onSuccess(SecurePairingSessionInfo info) {
        Log.i(PairingSession.TAG, "Pin is up to date");
        FirebaseCrash.log(PairingSession.TAG + "/" + "Pin is up to date");
        this.session.validating = false;
        Message m = Message.obtain(this.session.handler, new PairingValidationTask(this, info));
        m.what = 100500;
        m.sendToTarget();
    }

}
