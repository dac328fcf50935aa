/*
 * Listener for the result of a multiscreen connect attempt made for an MsfConnection, using that
 * connection's listeners and handler as shared state. A failure is logged and forwarded to the
 * connection listener, the MSF service is cleared, and the error message is mapped to a result
 * code. A success cancels the owner's pending connect timeout, hands the connection listener to
 * SmartViewManager, and reports a connect success.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.Listener;

class ConnectCallback implements Listener<ConnectResult> {

    ConnectCallback(MsfConnection owner) {
        this.owner = owner;
    }

    final MsfConnection owner;

    @Override
    public void onError(ConnectError error) {
        Log.w(MsfConnection.TAG, " >> onError : " + error.toString());
        FirebaseCrash.log(MsfConnection.TAG + "onError : " + error.toString());
        owner.connectionListener.onRemoteError(error);
        MsfRemoteManager.getInstance().clearService();

        // Messages are matched exactly and case-sensitively: only "Access denied" and "Timeout"
        // get their own codes, and every other message becomes the unknown error.
        if (error != null && error.getMessage().equals("Access denied")) {
            owner.responseListener.onResult(ConnectResultCode.MSF_REMOTECONTROL_ACCESS_DENIED_ERROR);

        } else if (error != null && error.getMessage().equals("Timeout")) {
            owner.responseListener.onResult(ConnectResultCode.MSF_REMOTECONTROL_TIMEOUT_ERROR);

        } else {
            owner.responseListener.onResult(ConnectResultCode.MSF_REMOTECONTROL_UNKNOWN_ERROR);
        }
    }

    @Override
    public void onSuccess(ConnectResult result) {
        Log.i(MsfConnection.TAG, " onSuccess ");
        FirebaseCrash.log(MsfConnection.TAG + " /onSuccess ");
        // Removing the pending timeout first keeps it from firing after the connection has been
        // reported as successful.
        owner.handler.removeCallbacks(owner.connectTimeout);
        SmartViewManager.getInstance().setConnectionListener(owner.connectionListener);
        owner.connectionListener.onRemoteConnected();
        owner.responseListener.onResult(ConnectResultCode.MSF_TV_CONNECT_SUCCESS);
    }
}
