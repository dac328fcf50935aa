/*
 * Drives a connection to a TV through the shared app core client. connectToTV subscribes an event
 * listener to the app core's dispatcher, asks the client to connect using the TV's IP, MAC, name
 * and model name, and, when useTimeout is set, posts a five-second timeout on the handler. The app
 * core's connect and auth events each map to one ConnectResultCode value, which goes to the result
 * callback. A connect success also cancels the timeout and starts the interactive-device
 * connection. disconnect takes the listener off the dispatcher before closing the connection.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;

public class AppCoreConnection extends BaseConnection {
    private static final String TAG = "bns";
    /**
     * Read from the SmartViewManager singleton at construction, so it is null unless
     * SmartViewManager.initialize has already run setUpAppCore.
     */
    RemoconClient appCore;
    /**
     * Dispatcher fetched in connectToTV; subscribing eventListener to it is what routes app core
     * events to this connection.
     */
    private AppCoreEventDispatcher appCoreCallback;
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(int eventId, Object param) {
            Log.i("AppCoreEventListener", "onEvent " + eventId + "  " + param);
            FirebaseCrash.log("AppCoreEventListener" + "onEvent " + eventId + "  " + param);
            // An event id that maps to none of the cases below reaches no callback and is only
            // logged.
            switch (TvRemoconEventListener.RCEventID.getMSG(eventId)) {
                case MSG_TV_CONNECT_SUCCESS:
                    // Cancelling before reporting success keeps this attempt from also delivering
                    // an autoconnect timeout code five seconds later.
                    AppCoreConnection.this.handler.removeCallbacks(AppCoreConnection.this.connectTimeout);
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_TV_CONNECT_SUCCESS);
                    // The interactive-device connection is requested only after the TV connect has
                    // succeeded, as a second step.
                    AppCoreConnection.this.appCore.connectInteractiveDevice();
                    break;
                case MSG_TV_DISCONNECT:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_TV_DISCONNECT);
                    break;
                case MSG_AUTH_FULL:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_AUTH_FULL);
                    break;
                case MSG_AUTH_FAIL:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_AUTH_FAIL);
                    break;
                case MSG_AUTH_DENY:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_AUTH_DENY);
                    break;
                case MSG_TV_CONNECT_FAIL:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_TV_CONNECT_FAIL);
                    break;
                case MSG_AUTHENTICATE:
                    AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_AUTHENTICATE);
                    break;
            }
            Log.i("AppCoreEventListener", "onEvent");
        }
    };
    /**
     * Posted only when useTimeout is true. If no success event cancels it within 5000 ms, the
     * callback receives the autoconnect timeout code; the connect request itself is not stopped
     * here.
     */
    Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            AppCoreConnection.this.responseListener.onResult(ConnectResultCode.APPCORE_MSG_AUTH_AUTOCONNECT_TIMEOUT);
        }
    };

    public AppCoreConnection(TVINFO tvInfo, boolean useTimeout, ResultCallback resultCallback) {
        super(tvInfo, useTimeout, resultCallback);
        this.appCore = SmartViewManager.getInstance().getAppCore();
    }

    @Override
    public void connectToTV() {
        Log.i(TAG, "connectToTV");
        FirebaseCrash.log(TAG + "/" + "connectToTV");
        // The listener is subscribed before connectDevice is called so that events raised by the
        // connect reach this connection.
        this.appCoreCallback = this.appCore.getAppCore();
        this.appCoreCallback.subscribeListener(this.eventListener);
        this.appCore.connectDevice(this.tvInfo.m_szIP, this.tvInfo.m_szMAC, this.tvInfo.m_szName, this.tvInfo.m_szModelName);
        if (this.useTimeout) {
            this.handler.postDelayed(this.connectTimeout, 5000);
        }
        FirebaseCrash.log(TAG + "/" + "connectToTV");
        Log.i(TAG, "connectToTV");
    }

    /** Takes the listener off the app core's events: the connection is replaced or closed. */
    void unsubscribe() {
        // Fetches the dispatcher again instead of using appCoreCallback, so this also works on a
        // connection whose connectToTV never ran.
        this.appCore.getAppCore().unsubscribeListener(this.eventListener);
    }

    @Override
    public void disconnect() {
        // Closes the app core connection, which no longer answers the app core's events. A pending
        // timeout stays posted.
        unsubscribe();
        this.appCore.closeConnection();
    }
}
