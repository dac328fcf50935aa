/*
 * Holds the state shared by the per-model connection types: TV info, timeout flag, result callback
 * and connection key. The connect, session and disconnect methods are empty defaults that
 * subclasses override. The handler is built with the no-argument Handler constructor, which binds
 * it to the constructing thread's Looper. Instances must therefore be created on a thread that has
 * one.
 */
package unnamed;

import android.os.Handler;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class BaseConnection {
    protected final Handler handler = new Handler();
    protected boolean useTimeout;
    protected TVINFO tvInfo;
    protected String connectionKey;
    protected ResultCallback responseListener;
    protected boolean connecting;
    protected boolean connected;

    public BaseConnection(TVINFO tvinfo, boolean useTimeout, ResultCallback resultCallback) {
        this.connected = false;
        this.connecting = false;
        this.tvInfo = tvinfo;
        this.useTimeout = useTimeout;
        this.responseListener = resultCallback;
    }

    public void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
    }

    public void startSession() {
    }

    public void connectToTV() {
    }

    public void disconnect() {
    }
}
