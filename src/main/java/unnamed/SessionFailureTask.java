/*
 * Runs on the session's handler thread after a secure pairing request fails, and turns the server
 * state into the next step: either an end result or another PIN display.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class SessionFailureTask implements Runnable {
    final SessionPairingCallback callback;
    final ServerState failure;

    SessionFailureTask(SessionPairingCallback callback, ServerState failure) {
        this.callback = callback;
        this.failure = failure;
    }

    @Override
    public void run() {
        Log.i(callback.tag, "InnerSecurePairingCallback:onFail: " + failure);
        FirebaseCrash.log(callback.tag + "/" + "InnerSecurePairingCallback:onFail: " + failure);

        switch (failure) {
            case OTHER:
                callback.session.endPairing(PairingResult.PAIRING_UNKNOWN_ERROR);
                break;

            case SERVER_NOTSTARTED:
                callback.session.endPairing(PairingResult.SERVER_NOTSTARTED);
                break;

            // NOT_PAIRED is retried. A canceled session ends as CANCELED; otherwise tryCount grows
            // by one per failure. The first four failures (counts 1 to 4) show the PIN again, and
            // the fifth ends with PAIRING_MAX_TRY_COUNT.
            case NOT_PAIRED:
                if (callback.session.canceled) {
                    callback.session.endPairing(PairingResult.CANCELED);
                    break;
                }

                if (callback.session.tryCount.incrementAndGet() == 5) {
                    callback.session.endPairing(PairingResult.PAIRING_MAX_TRY_COUNT);
                    break;
                }

                // The new PinCallbackImpl leads back to requestPin once the PIN is shown.
                AsyncTask.execute(new ShowPinTask(callback.session.ipAddress, callback.session.httpClient, new PinCallbackImpl(callback.session), false));
                break;

            // Unlisted states end with UNKNOWN.
            default:
                Log.w(callback.tag, "InnerSecurePairingCallback. Unhandled case:" + failure.toString());
                FirebaseCrash.log(callback.tag + "/" + "InnerSecurePairingCallback. Unhandled case:" + failure.toString());
                callback.session.endPairing(PairingResult.UNKNOWN);
                break;
        }
    }
}
