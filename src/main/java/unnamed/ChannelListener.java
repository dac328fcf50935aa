/*
 * Relays channel events to TvRemoteController through its static helpers. onUpdate stores the
 * result as the session, and onDisconnect clears it before reporting the disconnect; ready and
 * failure are only logged.
 */
package unnamed;

import android.util.Log;

import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.ConnectResult;

/**
 * TvRemoteController's listener on the remote control channel of a TV from 2016 on (through
 * ModernRemote and MsfRemoteManager): it keeps the channel's client as the session, and a channel
 * the TV closes disconnects the device.
 */
class ChannelListener implements RemoteStateListener {
    final TvRemoteController controller;

    ChannelListener(TvRemoteController controller) {
        this.controller = controller;
    }

    @Override
    public void onReady() {
        Log.i(TvRemoteController.getTag(), "remote channel ready");
    }

    @Override
    public void onUpdate(ConnectResult result) {
        TvRemoteController.setSession(controller, result);
    }

    @Override
    public void onFailure(ConnectError error) {
        // A failure changes no state, and any session set earlier stays.
        Log.w(TvRemoteController.getTag(), "remote channel error " + error);
    }

    @Override
    public void onDisconnect(ConnectResult result) {
        // Clearing first means the controller has no session while it handles the disconnect.
        TvRemoteController.setSession(controller, null);
        TvRemoteController.onDisconnected(controller);
    }
}
