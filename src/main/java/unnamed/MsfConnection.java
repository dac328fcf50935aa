/*
 * Connection path for TVs of model year 7 or later, as chosen by TvConnectionManager. connectToTV
 * initializes the MsfRemoteManager singleton with the TV's IP and the app context, registers
 * serviceCallback, and requests the service. The result arrives in MsfServiceCallback, which
 * starts remote-control setup on a new thread. With useTimeout set, AutoConnectTimeoutTask is
 * posted after 5000 ms. disconnect shuts down the RemoteControlService created in the constructor.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ConnectResult;
import com.samsung.multiscreen.Listener;
import com.samsung.multiscreen.WowSender;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class MsfConnection extends BaseConnection {
    static final String TAG = "bnt";
    /**
     * Built per connection and given SmartViewManager's static shared state; its keyboard listener
     * is handed to the remote-control setup.
     */
    RemoteControlService connectionListener;
    Runnable connectTimeout = new AutoConnectTimeoutTask(this);
    /**
     * Package-visible so RemoteControlInitializer can pass it to initializeRemoteControl.
     */
    Listener<ConnectResult> channelCallback = new ConnectCallback(this);
    private Listener<WowSender> serviceCallback = new MsfServiceCallback(this);

    public MsfConnection(TVINFO tvInfo, boolean useTimeout, ResultCallback resultCallback) {
        super(tvInfo, useTimeout, resultCallback);
        this.connectionListener = new RemoteControlService();
        this.connectionListener.setAppCache(SmartViewManager.getInstance().getSharedState());
    }

    @Override
    public void connectToTV() {
        Log.i(TAG, "connectToTV enter");
        FirebaseCrash.log(TAG + "/" + "connectToTV enter");
        // Initialize and set the callback before setService, so the service request finds the
        // callback in place.
        MsfRemoteManager.getInstance().initialize(this.tvInfo.m_szIP, SmartViewManager.getInstance().getContext());
        MsfRemoteManager.getInstance().setServiceCallback(this.serviceCallback);
        MsfRemoteManager.getInstance().setService();
        if (this.useTimeout) {
            this.handler.postDelayed(this.connectTimeout, 5000);
        }
        Log.i(TAG, "connectToTV exit");
        FirebaseCrash.log(TAG + "/" + "connectToTV exit");
    }

    @Override
    public void disconnect() {
        this.connectionListener.shutDown();
    }
}
