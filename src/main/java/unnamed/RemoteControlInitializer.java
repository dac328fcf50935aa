/*
 * Runs on its own thread. It asks MsfRemoteManager to set up remote control with the connection's
 * channel callback, its service's keyboard listener and the TV info. Only a false return reports
 * anything here: remote control not available goes to the result callback. A true return produces
 * only log lines.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class RemoteControlInitializer implements Runnable {
    final MsfServiceCallback callback;

    RemoteControlInitializer(MsfServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean initiatedStatus = MsfRemoteManager.getInstance().initializeRemoteControl(
                this.callback.connection.channelCallback,
                this.callback.connection.connectionListener.getKeyboardListener(),
                this.callback.connection.tvInfo);
        Log.i(MsfConnection.TAG, "initializeMSFRemoteControl returned " + initiatedStatus);
        FirebaseCrash.log(MsfConnection.TAG + "/" + "initializeMSFRemoteControl returned " + initiatedStatus);
        if (!initiatedStatus) {
            Log.w(MsfConnection.TAG, "Failed to connect");
            FirebaseCrash.log(MsfConnection.TAG + "/" + "Failed to connect");
            // This runs on the thread started by MsfServiceCallback, so in this case the result
            // callback is invoked off the main thread.
            this.callback.connection.responseListener.onResult(ConnectResultCode.MSF_REMOTECONTROL_NOT_AVAILABLE);
        }
    }
}
