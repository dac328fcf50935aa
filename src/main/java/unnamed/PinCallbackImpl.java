/*
 * Receives the outcome of a ShowPinTask and moves it onto the session's handler thread by posting
 * a Runnable as a message with what 100500, which PairingSession.cancel can remove before it runs.
 * On success it asks the TV for the PIN request through requestPin. On failure it maps the server
 * state to a PairingResult and ends the pairing.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class PinCallbackImpl implements PinCallback {
    PinCallbackImpl(PairingSession session) {
        this.session = session;
    }

    final PairingSession session;

    @Override
    public void onFailure(final ServerState failure) {
        Message message = Message.obtain(this.session.handler, new Runnable() {
            @Override
            public void run() {
                Log.i(PairingSession.TAG, "InnerPinCallback:onFail: " + failure);
                FirebaseCrash.log(PairingSession.TAG + "/" + "InnerPinCallback:onFail: " + failure);
                // RUNNING maps to PAIRING_RUNNING_ERROR, the one result for which endPairing skips
                // CloudPinRunTask; any state not listed ends with PAIRING_UNKNOWN_ERROR.
                switch (failure) {
                    case RUNNING:
                        session.endPairing(PairingResult.PAIRING_RUNNING_ERROR);
                        break;

                    case OTHER:
                        session.endPairing(PairingResult.UNAVAILABLE);
                        break;

                    case SERVER_NOTSTARTED:
                        session.endPairing(PairingResult.SERVER_NOTSTARTED);
                        break;

                    default:
                        Log.w(PairingSession.TAG, "InnerPinCallback Unhandled case: " + failure.toString());
                        FirebaseCrash.log(PairingSession.TAG + "/" + "InnerPinCallback Unhandled case: " + failure.toString());
                        session.endPairing(PairingResult.PAIRING_UNKNOWN_ERROR);
                }
            }
        });

        message.what = 100500;
        message.sendToTarget();
    }

    @Override
    public void onSuccess() {
        Message message = Message.obtain(this.session.handler, new Runnable() {
            @Override
            public void run() {
                Log.i(PairingSession.TAG, "InnerPinCallback:onSuccess");
                FirebaseCrash.log(PairingSession.TAG + "/" + "InnerPinCallback:onSuccess");
                // ipAddress is read when the message runs, not when onSuccess was called.
                session.requestPin(session.ipAddress);
            }
        });

        message.what = 100500;
        message.sendToTarget();
    }
}
