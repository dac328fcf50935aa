/*
 * Picks and drives one connection per TV. initialize checks its arguments, stores them, and builds
 * an AppCoreConnection, SmartViewConnection or MsfConnection from the TV's model year. The other
 * methods delegate to that object. initialize must succeed before startSession, disconnect or
 * setConnectionKey, since the connection field starts null. Re-initializing first unsubscribes an
 * existing AppCoreConnection.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.smartview.service.pairing.PairingInfo;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class TvConnectionManager {
    private static final String TAG = "bnr";
    private BaseConnection connection;
    private TVINFO tvInfo = null;
    private ResultCallback responseListener = null;
    private boolean autoConnect = false;
    private String connectionKey = "";
    private PairingInfo pairingInfo = null;

    public void startSession() {
        this.connection.startSession();
    }

    public void connectToTV() {
        Log.i(TAG, "connectToTV");
        FirebaseCrash.log(TAG + "/" + "connectToTV");
        // Covers the case where initialize never succeeded: both fields are still null, so nothing
        // is called on the connection.
        if (this.tvInfo == null || this.responseListener == null) {
            Log.w(TAG, "connectToTV aborted. mTVInfo or mConnectionResponse is null");
            FirebaseCrash.log(TAG + "/" + "connectToTV aborted. mTVInfo or mConnectionResponse is null");
        } else {
            this.connection.connectToTV();
        }
        Log.i(TAG, "connectToTV");
    }

    public void disconnect() {
        this.connection.disconnect();
    }

    public boolean initialize(TVINFO tvInfo, boolean doAutoConnect, PairingInfo pairingInfo,
                              ResultCallback resultCallback) {

        if (tvInfo == null || resultCallback == null) {
            Log.w(TAG, "Required params null, no initialization");
            Log.i(TAG, "initialize");
            FirebaseCrash.log(TAG + "/" + "Required params null, no initialization");
            return false;
        }

        // Model years 4 to 6 with auto-connect need pairing info. For example, year 5 with
        // auto-connect and null pairing info returns false with the stored state untouched. Year 5
        // without auto-connect is accepted with null pairing info.
        if (doAutoConnect && tvInfo.m_nModelYear >= 4 && tvInfo.m_nModelYear < 7 && pairingInfo == null) {
            FirebaseCrash.log(TAG + "/" + "autoConnect case for 14 or 15 TV, required params null, initialization aborted");
            FirebaseCrash.log(TAG + "/" + "initialize");
            return false;
        }

        this.tvInfo = tvInfo;
        this.autoConnect = doAutoConnect;
        this.responseListener = resultCallback;
        this.pairingInfo = pairingInfo;
        SmartViewManager.getInstance().setTvInfo(this.tvInfo);
        // The app core's events reach only the connection in use.
        if (this.connection instanceof AppCoreConnection) {
            ((AppCoreConnection) this.connection).unsubscribe();
        }
        // The connection type depends on the TV's model year
        if (this.tvInfo.m_nModelYear < 4) {
            // Example: year 3 gives AppCoreConnection, 6 gives SmartViewConnection, 7 gives
            // MsfConnection. The auto-connect flag becomes each connection's useTimeout.
            this.connection = new AppCoreConnection(this.tvInfo, this.autoConnect, this.responseListener);
        } else if (this.tvInfo.m_nModelYear < 7) {
            this.connection = new SmartViewConnection(this.tvInfo, this.autoConnect, this.responseListener, this.pairingInfo);
        } else {
            this.connection = new MsfConnection(this.tvInfo, this.autoConnect, this.responseListener);
        }

        Log.i(TAG, "initialize");
        FirebaseCrash.log(TAG + "/" + "initialize");
        return true;
    }

    public void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
        // The key is both stored here and forwarded to the current connection.
        this.connection.setConnectionKey(connectionKey);
    }
}
