/*
 * Drives one PIN pairing with a TV and reports the outcome to a ResultCallback2 as a PairingResult
 * plus an extra value. startPairing either validates a stored PairingInfo or asks the TV to show a
 * PIN. A PIN entered later goes through startNewSession, and each path ends in endPairing. The
 * callbacks created here hold this session, share its tryCount, sessionKey and pairingInfo, and
 * post their work to its handler as messages with what 100500, so that cancel can drop them.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.HttpClient;

public final class PairingSession {
    boolean canceled = false;
    final ResultCallback2 listener;
    String macAddress;
    String ipAddress;
    boolean autoConnect;
    final AtomicInteger tryCount = new AtomicInteger(0);
    private final RequestFactory pairingManager;
    String sessionKey;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * session; posted callbacks run on that thread.
     */
    final Handler handler = new Handler();
    final HttpClient httpClient;
    PairingInfo pairingInfo;
    /**
     * Holds the latest request started here; each new request replaces it, so cancel stops only
     * the most recent one.
     */
    private PairingHandle currentRequest;
    volatile boolean validating;

    static final String TAG = "boc";

    public PairingSession(ResultCallback2 listener, RequestFactory pairingManager, HttpClient client) {
        this.pairingManager = pairingManager;
        this.listener = listener;
        this.httpClient = client;
        this.pairingInfo = null;
    }

    void requestPin(String ipAddress) {
        currentRequest = pairingManager.createRequest(ipAddress, HostType.GOLF_P, new SessionPairingCallback(this));
    }

    private void validatePin(PairingInfo info) {
        Log.i(TAG, "validatePin? " + info.toString());
        FirebaseCrash.log(TAG + "/" + "validatePin? " + info.toString());

        pairingInfo = info;
        validating = true;
        sessionKey = info.getPinCode();
        currentRequest = pairingManager.createRequestWithContent(ipAddress, HostType.GOLF_P, info.getPinCode(), new ValidationCallback(this));
    }

    public void cancel() {
        Log.i(TAG, "canceling pairing...");
        FirebaseCrash.log(TAG + "/" + "canceling pairing...");
        if (currentRequest != null) {
            this.currentRequest.cancel();
        }
        // drop callbacks still queued by the pairing callbacks
        this.handler.removeMessages(100500);
        // In auto-connect mode no CANCELED result is reported.
        if (!autoConnect) {
            endPairing(PairingResult.CANCELED);
        }
        Log.i(TAG, "cancel");
    }

    public void endPairing(PairingResult result) {
        Log.i(TAG, "endPairing: " + result);
        FirebaseCrash.log(TAG + "/" + "endPairing: " + result);

        if (result != PairingResult.PAIRING_RUNNING_ERROR) {
            // Every result except PAIRING_RUNNING_ERROR also runs CloudPinRunTask in the
            // background. pairingInfo is passed to the listener as the extra, so it must be set
            // before this call.
            AsyncTask.execute(new CloudPinRunTask(ipAddress, httpClient));
        }
        listener.onResult(result, this.pairingInfo);
    }

    public void startNewSession(String ip, String pinCode) {
        Log.i(TAG, "startNewSession enter");
        FirebaseCrash.log(TAG + "/" + "startNewSession enter");
        sessionKey = pinCode;
        currentRequest = pairingManager.createRequestWithContent(ip, HostType.GOLF_P, pinCode, new SessionPairingCallback(this));
        Log.i(TAG, "startNewSession exit");
        FirebaseCrash.log(TAG + "/" + "startNewSession exit");
    }

    public void startPairing(String mac, String ip, boolean autoConnect, PairingInfo pairingInfo) {
        Log.i(TAG, "startPairing enter");
        FirebaseCrash.log(TAG + "/" + "startPairing enter");

        if (ip == null || mac == null) {
            endPairing(PairingResult.UNKNOWN);
            return;
        }

        macAddress = mac;
        ipAddress = ip;
        this.autoConnect = autoConnect;
        ((PairingManager) pairingManager).setTimeout(autoConnect);

        if (pairingInfo == null) {
            AsyncTask.execute(new ShowPinTask(ip, httpClient, new PinCallbackImpl(this)));
        } else {
            validatePin(pairingInfo);
        }

        Log.i(TAG, "startPairing exit");
        FirebaseCrash.log(TAG + "/" + "startPairing exit");
    }
}
