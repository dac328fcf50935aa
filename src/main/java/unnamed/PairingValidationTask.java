/*
 * Works on the session held by the ValidationCallback owner. It builds PairingInfo from the
 * session's MAC address and session key plus the validated session info, stores it on the session,
 * then passes it to the session's listener with SUCCESS.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

/**
 * Runnable storing the pairing info and reporting success
 * once secure pairing has been validated.
 */
class PairingValidationTask implements Runnable {
    final ValidationCallback owner;
    final SecurePairingSessionInfo sessionInfo;

    PairingValidationTask(ValidationCallback owner, final SecurePairingSessionInfo sessionInfo) {
        this.owner = owner;
        this.sessionInfo = sessionInfo;
    }

    @Override
    public void run() {
        Log.i(PairingSession.TAG, "ValidationSecurePairingCallback.run");
        FirebaseCrash.log(PairingSession.TAG + "/ValidationSecurePairingCallback.run");
        // Stored before the listener call, so a listener that reads the session's pairingInfo sees
        // the new value.
        owner.session.pairingInfo = new PairingInfo(owner.session.macAddress, owner.session.sessionKey, sessionInfo);
        owner.session.listener.onResult(PairingResult.SUCCESS, owner.session.pairingInfo);
    }
}
