/*
 * Waits for a pairing step task's final response and reports it through a PairingCallback. A
 * success becomes session info built from the response's library content and secure-mode flag.
 * Other statuses, and each kind of failure while waiting, map to a ServerState.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

class PairingResultTask implements Runnable {

    private final static String TAG = "brp";

    private final Future<PairingStepResponse> future;
    private final PairingCallback callback;
    private final Logger logger = Logger.getLogger(PairingResultTask.class.getName());

    PairingResultTask(Future<PairingStepResponse> future, PairingCallback callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            // Blocks for at most 15 units of PairingManager's unit, which is seconds.
            PairingStepResponse pairingResponse = future.get(15, PairingManager.TIMEOUT_UNIT);

            switch (pairingResponse.getStepStatus()) {
                case SUCCESS:

                    // Empty params give a null session info instead of one built from missing
                    // values.
                    if (pairingResponse.getParams().isEmpty()) {
                        callback.onSuccess(null);
                    } else {
                        Bundle params = pairingResponse.getParams();
                        callback.onSuccess(
                                new SecurePairingSessionInfo(
                                        RemoteBundleHelper.getLibraryContent(params),
                                        RemoteBundleHelper.isSecureMode(params))
                        );
                    }
                    break;

                case CONNECTION_FAIL:

                    // Only a refused connection during a step maps to SERVER_NOTSTARTED. Every
                    // other status that is not a success means NOT_PAIRED.
                    callback.onFailure(ServerState.SERVER_NOTSTARTED);
                    break;

                default:

                    callback.onFailure(ServerState.NOT_PAIRED);
                    break;
            }

        } catch (InterruptedException e) {

            Log.w(TAG, "run: " + e.getMessage());
            notifyFailure(e, ServerState.OTHER);

        } catch (CancellationException e) {

            // A cancelled step task, as after PairingHandle.cancel, is logged but not reported to
            // the callback.
            Log.w(TAG, "run: " + e.getMessage());

        } catch (ExecutionException e) {

            Log.w(TAG, "run: " + e.getMessage());
            // A step task that threw, for example an unchecked exception escaping
            // PairingStep.execute, counts as not paired.
            notifyFailure(e, ServerState.NOT_PAIRED);

        } catch (TimeoutException e) {

            Log.w(TAG, "run: " + e.getMessage());
            // Cancels the step task with interruption, since its result is no longer awaited.
            future.cancel(true);
            notifyFailure(e, ServerState.OTHER);

        } catch (Exception e) {

            Log.w(TAG, "run: " + e.getMessage());
            notifyFailure(e, ServerState.OTHER);
        }
    }

    private void notifyFailure(Exception exception, ServerState serverState) {
        Log.w(TAG, "onFail: " + exception.getMessage());
        FirebaseCrash.log(TAG + "/onFail: " + exception.getMessage());
        callback.onFailure(serverState);
    }
}
