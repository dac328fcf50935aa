/*
 * Connects to a TV through SmartView PIN pairing and reports each step to the response listener as
 * a ConnectResultCode. connectToTV points the MSF remote manager at the TV's IP, then starts
 * pairing with the TV's MAC and IP, the useTimeout flag as auto-connect mode, and any stored
 * PairingInfo. A PIN typed by the user arrives through setConnectionKey and opens a new session,
 * while startSession cancels the pairing. The PairingSession listener built in the constructor
 * translates each PairingResult into a ConnectResultCode, and on SUCCESS also stores the
 * PairingInfo and starts SmartViewService.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.SmartViewService;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class SmartViewConnection extends BaseConnection {
    /**
     * PairingInfo handed in by the caller, or null; connectToTV passes it on so that a stored
     * pairing is validated instead of a PIN being shown.
     */
    private PairingInfo pairingInfo;
    static final String TAG = "bny";
    private PairingSession pairing;

    public SmartViewConnection(TVINFO tvInfo, boolean automatically, ResultCallback callback, PairingInfo info) {
        super(tvInfo, automatically, callback);

        this.pairingInfo = info;
        ClientSession pairingService = SmartViewManager.getInstance().getPairingService();
        ParamsHttpClient httpClient = SmartViewManager.getInstance().getHttpClient();

        pairing = new PairingSession(new ResultCallback2() {
            @Override
            public void onResult(Object[] resultCode) {
                Log.i(TAG, "onComplete " + resultCode[0]);
                FirebaseCrash.log(TAG + "/" + "onComplete " + resultCode[0]);

                // resultCode[0] must be a PairingResult. The type of resultCode[1] depends on the
                // case: an Integer try count for SHOW_PIN_CODE, and PairingInfo for SUCCESS.
                PairingResult result = (PairingResult) resultCode[0];
                // All twelve PairingResult values have a case, so default only logs and sends
                // nothing to responseListener.
                switch (result) {
                    case AUTOCONNECT_NOT_SUCCESS:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_AUTOCONNECT_NOT_SUCCESS);
                        break;

                    case TRY_AGAIN:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_TRY_AGAIN);
                        break;

                    case SHOW_PIN_CODE:
                        // A count of 0 means the first prompt and gives SHOW_PIN_CODE_SCREEN. Any
                        // other count, such as 2 after two NOT_PAIRED failures, gives
                        // INCORRECT_PIN_SHOW_PIN_CODE_SCREEN. Both pass the count along.
                        int tryCount = (Integer) resultCode[1];
                        if (tryCount != 0) {
                            Log.i(TAG, "INCORRECT_PIN_SHOW_PIN_CODE_SCREEN tryCount " + tryCount);
                            FirebaseCrash.log(TAG + "/" + "SHOW_PIN_CODE_SCREEN tryCount " + tryCount);
                            responseListener.onResult(ConnectResultCode.INCORRECT_PIN_SHOW_PIN_CODE_SCREEN, tryCount);
                            break;
                        }

                        Log.i(TAG, "SHOW_PIN_CODE_SCREEN tryCount " + tryCount);
                        FirebaseCrash.log(TAG + "/" + "SHOW_PIN_CODE_SCREEN tryCount " + tryCount);
                        responseListener.onResult(ConnectResultCode.SHOW_PIN_CODE_SCREEN, tryCount);
                        break;

                    case CANCELED:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_CANCELED);
                        break;

                    case SERVER_NOTSTARTED:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_SERVER_NOTSTARTED);
                        break;

                    case UNAVAILABLE:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_UNAVAILABLE);
                        break;

                    case PAIRING_RUNNING_ERROR:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_RUNNING_ERROR);
                        break;

                    case PAIRING_TIMEOUT:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_TIMEOUT);
                        break;

                    case PAIRING_UNKNOWN_ERROR:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_UNKNOWN_ERROR);
                        break;

                    case PAIRING_MAX_TRY_COUNT:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_MAX_TRY_COUNT);
                        break;

                    case UNKNOWN:
                        responseListener.onResult(ConnectResultCode.PIN_PAIRING_UNKNOWN);
                        break;

                    case SUCCESS:
                        PairingInfo info = (PairingInfo) resultCode[1];
                        // The info is stored and the service started before the success code goes
                        // out, so listeners reacting to it find both already in place.
                        SmartViewManager.getInstance().setPairingInfo(info);
                        startSmartViewService();
                        responseListener.onResult(ConnectResultCode.PIN_PAINRING_SUCCESS, info);
                        break;

                    default:
                        Log.w(TAG, "Unhandled Case");
                }
                Log.i(TAG, "onComplete");
            }
        }, pairingService, httpClient);
    }

    /**
     * Starts SmartViewService with the context kept by SmartViewManager.
     */
    final void startSmartViewService() {
        Context context = SmartViewManager.getInstance().getContext();
        context.startService(new Intent(context, SmartViewService.class));
    }

    @Override
    public void startSession() {
        // Cancels the current pairing request and drops its queued callbacks; outside auto-connect
        // mode this reports CANCELED through the listener built in the constructor.
        this.pairing.cancel();
    }

    @Override
    public void connectToTV() {
        Log.i(TAG, "connectToTV");
        FirebaseCrash.log(TAG + "/" + "connectToTV");

    final String address = this.tvInfo.m_szIP;
    MsfRemoteManager.getInstance().setServerWithoutListeners(address, SmartViewManager.getInstance().getContext());
    // useTimeout becomes the auto-connect flag. It sets the pairing timeout and decides whether a
    // failed validation of the stored pairingInfo ends as AUTOCONNECT_NOT_SUCCESS or falls back to
    // a PIN prompt.
    pairing.startPairing(this.tvInfo.m_szMAC, this.tvInfo.m_szIP, this.useTimeout, this.pairingInfo);

        FirebaseCrash.log(TAG + "/" + "connectToTV");
        Log.i(TAG, "connectToTV");
    }

    @Override
    public void setConnectionKey(String number) {
        super.setConnectionKey(number);
        // Reads the inherited connectionKey field after the base call, not the number argument,
        // and sends it as the PIN of a new session to the TV's IP.
        pairing.startNewSession(tvInfo.m_szIP, connectionKey);
    }
}
