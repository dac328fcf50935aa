/*
 * Receives the outcome of a pairing request. The session info passed to onSuccess may be null.
 */
package unnamed;

import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

public interface PairingCallback {
    void onSuccess(SecurePairingSessionInfo secureSessionInfo);

    void onFailure(ServerState serverState);
}
