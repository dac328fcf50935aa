package unnamed;

import android.util.Log;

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
    public void onResult(Object result) {
        this.onDisconnectSuccess((ConnectResult) result);
    }

    public void onDisconnectSuccess(ConnectResult connectResult) {
        Log.i(RemoteControlService.logTag,
                "Channel.disconnect() Success: " + connectResult.toString());
    }
}
