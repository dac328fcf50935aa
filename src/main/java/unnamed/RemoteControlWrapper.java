/*
 * Front object that picks one BaseRemote variant for the connected TV and forwards every call to
 * it. initialize reads the TV info from SmartViewManager and chooses by model year: below 4 gives
 * LegacyRemote, 4 to 6 gives ServiceRemote, and 7 and up gives ModernRemote. Until initialize
 * succeeds, remote is null, each forwarding method does nothing and getStatus returns null.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.RemoteControl;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class RemoteControlWrapper {
    private static final String TAG;
    static {
        TAG = "bow";
    }
    /**
     * Set only once a remote has been created, and no method clears it, so a wrapper never
     * switches to a different remote.
     */
    private boolean initialized;
    private BaseRemote remote;
    private TVINFO device;

    public RemoteControlWrapper() {
        Log.i(TAG, "RemoteControlWrapper");
        this.initialized = false;
        Log.i(TAG, "RemoteControlWrapper");
    }

    public RemoteControl getStatus() {
        return remote == null? null : remote.getStatus();
    }

    /**
     * Returns true only on the call that creates the remote. Later calls return false and keep the
     * existing remote. Null TV info also returns false but leaves the wrapper uninitialized, so a
     * later call can retry.
     */
    public boolean initialize(RemoteEventListener listener) {
        Log.i(TAG, "initialize mIsInitialized " + this.initialized);
        FirebaseCrash.log(TAG + "/initialize mIsInitialized " + this.initialized);
        boolean result = false;
        if (this.initialized) {
            Log.i(TAG, "Already initialized, not initializing again");
            Log.i(TAG, "initialize mIsInitialized " + this.initialized);
        } else {
            device = SmartViewManager.getInstance().getTvInfo();
            if (device == null) {
                Log.i(TAG, "device is null, cannot use remote, return");
                FirebaseCrash.log(TAG + "/device is null, cannot use remote, return");
                Log.i(TAG, "initialize");
            } else {
                int year = SmartViewManager.getInstance().getTvInfo().m_nModelYear;
                // For example, model year 5 fails year < 4 and passes year < 7, which gives a
                // ServiceRemote.
                if(year < 4){
                    this.remote = new LegacyRemote(listener);
                }else if (year < 7){
                    this.remote = new ServiceRemote(listener);
                } else {
                    this.remote = new ModernRemote(listener);
                }

                result = true;
                this.initialized = true;
                Log.i(TAG, "initialize mIsInitialized " + this.initialized);
                FirebaseCrash.log(TAG + "/initialize mIsInitialized " + this.initialized);
            }
        }
        return result;
    }

    public void sendText(String text){
        if(remote != null) remote.sendText(text);
    }

    public void sendMouseClick(MouseAction action){
        if (remote != null) remote.sendMouseClick(action);
    }

    public void sendMouseMove(int dx, int dy){
        if (remote != null) remote.sendMouseMove(dx, dy);
    }

    public void sendKey(int keycode, String event){
        if (remote != null) remote.sendKey(keycode, event);
    }

    public void setListener(RemoteStateListener listener){
        if(remote != null) remote.setListener(listener);
    }

    public void unsubscribe(){
        if(remote != null) remote.unsubscribe();
    }
}
