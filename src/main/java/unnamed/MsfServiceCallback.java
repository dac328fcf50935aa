/*
 * Handles the service lookup result for one MsfConnection. A failure is reported to the
 * connection's result callback as service not available. A success starts a new thread running
 * RemoteControlInitializer. The WowSender passed to onSuccess is not kept.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.Listener;
import com.samsung.multiscreen.WowSender;

class MsfServiceCallback implements Listener<WowSender> {
    final MsfConnection connection;

    MsfServiceCallback(MsfConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onError(ConnectError error) {
        Log.i(MsfConnection.TAG, "onError");
        FirebaseCrash.log(MsfConnection.TAG + "/" + "onError");
        Log.w(MsfConnection.TAG, "Error!! Service.getByURI" + error);
        FirebaseCrash.log(MsfConnection.TAG + "Error!! Service.getByURI" + error);
        // Each error reported by the lookup produces one result callback with this code.
        this.connection.responseListener.onResult(ConnectResultCode.MSF_SERVICE_NOT_AVAILABLE);
    }

    @Override
    public void onSuccess(WowSender service) {
        Log.i(MsfConnection.TAG, "onSuccess");
        FirebaseCrash.log(MsfConnection.TAG + "/" + "onSuccess");
        // Remote control setup runs off the callback thread
        new Thread(new RemoteControlInitializer(this)).start();
        Log.i(MsfConnection.TAG, "onSuccess");
    }
}
