/*
 * Runs on the session's handler thread when a stored PairingInfo fails validation outside
 * auto-connect mode.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class ValidationFailTask implements Runnable {
    final ValidationCallback callback;
    final ServerState failure;

    ValidationFailTask(ValidationCallback callback, ServerState failure) {
        this.callback = callback;
        this.failure = failure;
    }

    @Override
    public void run() {
        Log.i(PairingSession.TAG, "ValidationSecurePairingCallback:onFail: " + failure.toString());
        FirebaseCrash.log(PairingSession.TAG + "/" + "ValidationSecurePairingCallback:onFail: " + failure.toString());

        // Only SERVER_NOTSTARTED ends the pairing. Any other state is treated as a stale PIN, so a
        // fresh PIN display starts, and its PinCallbackImpl leads on to requestPin.
        switch (failure) {
            case SERVER_NOTSTARTED:
                callback.session.endPairing(PairingResult.SERVER_NOTSTARTED);
                break;

            default:
                Log.i(PairingSession.TAG, "Pin is not up to date");
                FirebaseCrash.log(PairingSession.TAG + "/" + "Pin is not up to date");

                AsyncTask.execute(new ShowPinTask(callback.session.ipAddress, callback.session.httpClient, new PinCallbackImpl(callback.session)));
        }
    }
}
