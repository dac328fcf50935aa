/*
 * A channel listener that only logs. Every callback writes to the Android log, and client connect,
 * client disconnect and connect are also written to the crash log. No event is passed on to any
 * callback or to the manager, unlike ForwardingChannelListener.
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

public class LoggingChannelListener implements ClientConnectListener, ClientDisconnectListener, ConnectListener,
        DisconnectListener, ErrorListener, ReadyListener {
    final MsfRemoteManager manager;

    public LoggingChannelListener(MsfRemoteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClientConnect(ConnectResult clientInfo) {
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onClientConnect");
        FirebaseCrash.log(MsfRemoteManager.TAG + "/" + "ChannelListener::onClientConnect");
    }

    @Override
    public void onClientDisconnect(ConnectResult clientInfo) {
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onClientDisconnect" + clientInfo.toString());
        // The early return only chooses which message is logged; both paths log twice and do
        // nothing more.
        if (clientInfo.isHost()) {
            Log.i(MsfRemoteManager.TAG, "in ChannelListener on client disconnect and client is host");
            FirebaseCrash.log(MsfRemoteManager.TAG + "/" + "in ChannelListener on client disconnect and client is host");
            return;
        }

        Log.i(MsfRemoteManager.TAG, "in ChannelListener on client disconnect and client is not host");
        FirebaseCrash.log(MsfRemoteManager.TAG + "/" + "in ChannelListener on client disconnect and client is not host");
    }

    @Override
    public void onConnect(ConnectResult clientInfo) {
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onConnect");
        FirebaseCrash.log(MsfRemoteManager.TAG + "/" + "ChannelListener::onConnect");
    }

    @Override
    public void onDisconnect(ConnectResult clientInfo) {
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onDisconnect");
    }

    @Override
    public void onError(ConnectError error) {
        // Errors are logged twice to the Android log and not to the crash log.
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onError" + error.getMessage());
        Log.i(MsfRemoteManager.TAG, "ChannelListener in on error" + error.getMessage());
    }

    @Override
    public void onReady() {
        Log.i(MsfRemoteManager.TAG, "ChannelListener::onReady");
    }
}
