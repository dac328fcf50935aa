/*
 * Callback for PIN session requests that hands failures to SessionFailureTask and non-null
 * successes to SessionSuccessTask, each posted to the session's handler with what 100500.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

final class SessionPairingCallback implements PairingCallback {
    final PairingSession session;
    final String tag;

    SessionPairingCallback(PairingSession session) {
        this.session = session;
        this.tag = SessionPairingCallback.class.getSimpleName();
    }

    @Override
    public void onFailure(ServerState failure) {
        Log.i(tag, "onFail " + failure);
        FirebaseCrash.log(tag + "/" + "onFail " + failure);

        Message message = Message.obtain(this.session.handler, new SessionFailureTask(this, failure));
        message.what = 100500;
        message.sendToTarget();
    }

    @Override
    public void onSuccess(SecurePairingSessionInfo result) {
        Log.i(tag, "onSuccess " + result);
        FirebaseCrash.log(tag + "/" + "onSuccess " + result);

        // A null result reports SHOW_PIN_CODE with the current tryCount at once, on the calling
        // thread rather than through the handler, so cancel cannot remove it. SmartViewConnection
        // treats a count of 0 as the first prompt and any other count as a wrong PIN.
        if (result == null) {
            session.listener.onResult(PairingResult.SHOW_PIN_CODE, session.tryCount.get());
            return;
        }

        Message message = Message.obtain(session.handler, new SessionSuccessTask(this, result));
        message.what = 100500;
        message.sendToTarget();

        Log.i(tag, "onSuccess");
        FirebaseCrash.log(tag + "/" + "onSuccess");
    }
}
