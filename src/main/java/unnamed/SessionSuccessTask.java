/*
 * Completes a successful secure pairing on the session's handler thread by building the
 * PairingInfo from the session's MAC address, the PIN held in sessionKey and the returned session
 * info.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

class SessionSuccessTask implements Runnable {
    final SecurePairingSessionInfo sessionInfo;
    final SessionPairingCallback callback;

    SessionSuccessTask(SessionPairingCallback callback, SecurePairingSessionInfo sessionInfo) {
        this.callback = callback;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public void run() {
        Log.i(callback.tag, "InnerSecurePairingCallback:onSuccess");
        FirebaseCrash.log(callback.tag + "/" + "InnerSecurePairingCallback:onSuccess");

        // Must be assigned before endPairing, which passes session.pairingInfo to the listener as
        // the SUCCESS extra.
        callback.session.pairingInfo = new PairingInfo(callback.session.macAddress, callback.session.sessionKey, sessionInfo);
        callback.session.endPairing(PairingResult.SUCCESS);
    }
}
