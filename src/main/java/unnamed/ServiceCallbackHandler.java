/*
 * Receives the result of the lookup by URI that MsfRemoteManager.setService starts. Success hands
 * the service to onServiceConnected, which stores it and notifies serviceCallback. An error is
 * logged and passed straight to serviceCallback.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.Listener;
import com.samsung.multiscreen.WowSender;

class ServiceCallbackHandler implements Listener<WowSender> {
    final MsfRemoteManager manager;

    ServiceCallbackHandler(MsfRemoteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(ConnectError connectError) {
        Log.i(MsfRemoteManager.TAG, "onError");
        Log.w(MsfRemoteManager.TAG, "Error!! Service.getByURI" + connectError);
        FirebaseCrash.log(MsfRemoteManager.TAG+ "/Error!! Service.getByURI" + connectError);
        // Without a registered serviceCallback the error is only logged.
        if(manager.serviceCallback != null) {
            manager.serviceCallback.onError(connectError);
        }
    }

    @Override
    public void onSuccess(WowSender service) {
        Log.i(MsfRemoteManager.TAG, "onSuccess");
        FirebaseCrash.log(MsfRemoteManager.TAG+ "/onSuccess");
        manager.onServiceConnected(service);
    }

}
