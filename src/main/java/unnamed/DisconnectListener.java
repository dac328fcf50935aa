/*
 * Receives the outcome of the channel disconnect that RemoteControlService.shutDown starts, and
 * only logs it: a warning on error, an info line on success.
 */
package unnamed;

import android.util.Log;

import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.Listener;

class DisconnectListener implements Listener {
    final RemoteControlService service;

    DisconnectListener(RemoteControlService service) {
        this.service = service;
    }

    @Override
    public void onError(ConnectError error) {
        Log.w(RemoteControlService.logTag,
                "Channel.disconnect() Error: " + error.toString());
    }

    @Override
    public void onSuccess(Object result) {
        // The success result is cast to ConnectResult, so a result of any other type throws
        // ClassCastException.
        this.onDisconnectSuccess((ConnectResult) result);
    }

    public void onDisconnectSuccess(ConnectResult connectResult) {
        Log.i(RemoteControlService.logTag,
                "Channel.disconnect() Success: " + connectResult.toString());
    }
}
