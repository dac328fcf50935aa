/*
 * Receives the channel lifecycle callbacks for one MsfRemoteManager. It forwards connect,
 * disconnect, error and ready to the manager's callback field, logging each step to the Android
 * log and, in most cases, to the crash log. Client connect and client disconnect are only logged,
 * not forwarded. The callback is read at the moment each event arrives, so whichever callback the
 * manager holds then gets the event. If that callback is null, the event is dropped with a
 * warning.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ClientConnectListener;
import com.samsung.multiscreen.ClientDisconnectListener;
import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.ConnectListener;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.DisconnectListener;
import com.samsung.multiscreen.ErrorListener;
import com.samsung.multiscreen.ReadyListener;

public class ForwardingChannelListener implements ClientConnectListener, ClientDisconnectListener, ConnectListener,
        DisconnectListener, ErrorListener, ReadyListener {
    /**
     * This listener reads manager.callback on every event instead of keeping its own copy.
     */
    final MsfRemoteManager manager;

    public ForwardingChannelListener(MsfRemoteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClientConnect(ConnectResult clientInfo) {
        Log.i("RemoteControlChannelListener", "onClientConnect");
        FirebaseCrash.log("RemoteControlChannelListener" + "/" + "onClientConnect");
    }

    @Override
    public void onClientDisconnect(ConnectResult clientInfo) {
        Log.i("RemoteControlChannelListener", "onClientDisconnect" + clientInfo.toString());
        FirebaseCrash.log("RemoteControlChannelListener" + "/" + "onClientDisconnect" + clientInfo.toString());
        // Host status only picks which warning is logged; nothing else differs between the
        // branches.
        if (clientInfo.isHost()) {
            Log.w(MsfRemoteManager.TAG, "Client is host");
        } else {
            Log.w(MsfRemoteManager.TAG, "Client is not host");
        }
        Log.i("RemoteControlChannelListener", "onClientDisconnect");
    }

    @Override
    public void onConnect(ConnectResult clientInfo) {
        Log.i("RemoteControlChannelListener", "onConnect");
        FirebaseCrash.log("RemoteControlChannelListener" + "/" + "onConnect");
        if (this.manager.callback != null) {
            // A channel connect is delivered to the callback as onUpdate, carrying the same
            // ConnectResult.
            this.manager.callback.onUpdate(clientInfo);
        } else {
            Log.w(MsfRemoteManager.TAG, "mRemoteChannelListener is null");
        }
        Log.i("RemoteControlChannelListener", "onConnect");
    }

    @Override
    public void onDisconnect(ConnectResult clientInfo) {
        Log.i("RemoteControlChannelListener", "onDisconnect");
        FirebaseCrash.log("RemoteControlChannelListener" + "/" + "onDisconnect");
        Log.w(MsfRemoteManager.TAG, "RemoteControlChannelListener onDisconnect");
        if (this.manager.callback != null) {
            // The disconnect result is passed to the callback unchanged.
            this.manager.callback.onDisconnect(clientInfo);
        } else {
            Log.w(MsfRemoteManager.TAG, "mRemoteChannelListener is null");
        }
        Log.i("RemoteControlChannelListener", "onDisconnect");
    }

    @Override
    public void onError(ConnectError error) {
        Log.i("RemoteControlChannelListener", "onError" + error.getMessage());
        Log.w(MsfRemoteManager.TAG, "RemoteControlChannelListener::onError" + error.getMessage());
        FirebaseCrash.log(MsfRemoteManager.TAG + "/" + "RemoteControlChannelListener::onError" + error.getMessage());
        if (this.manager.callback != null) {
            // The ConnectError is handed to onFailure unchanged; no retry happens here.
            this.manager.callback.onFailure(error);
        } else {
            Log.w(MsfRemoteManager.TAG, "mRemoteChannelListener is null");
        }
        Log.i("RemoteControlChannelListener", "onError");
    }

    @Override
    public void onReady() {
        Log.i("RemoteControlChannelListener", "onReady");
        FirebaseCrash.log("RemoteControlChannelListener" + "/" + "onReady");
        if (this.manager.callback != null) {
            // Ready carries no data, so the callback's onReady takes no arguments.
            this.manager.callback.onReady();
        } else {
            Log.w(MsfRemoteManager.TAG, "mRemoteChannelListener is null");
        }
        Log.i("RemoteControlChannelListener", "onReady");
    }
}
