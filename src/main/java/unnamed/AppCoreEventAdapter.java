/*
 * Bridges the app core's remote-control listener interface to the rest of the code. Command
 * results are re-posted on the dispatcher as an integer event id plus one CallBackArgs bundle.
 * Discovery events become AppCoreMessage values for the device listener. setCallback must be
 * called before any command result arrives, because the dispatcher field starts out null.
 */
package unnamed;

import android.util.Log;

import com.samsung.smartview.CallBackArgs;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener.RCEventID;

public class AppCoreEventAdapter implements TvRemoconEventListener {
    private static final String TAG = "bnm";
    private AppCoreEventDispatcher callback;
    private DeviceEventListener3 listener;

    AppCoreEventAdapter(DeviceEventListener3 listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandResultCallback(RCEventID eventId, int commandID, int result,
                                        String value, byte[] imageData) {
        // Packs command id, result, value and image data into one object, so listeners such as
        // AppCoreConnection's receive a plain (eventId, param) pair.
        this.callback.postEvent(eventId.getInt(), new CallBackArgs(commandID, result, value, imageData));
    }

    @Override
    public void onDeviceDiscoveryCallback(RCEventID eventId, TVINFO tvInfo) {
        if (this.listener != null) {
            // Starts as invalid, so any discovery event other than added or deleted still reaches
            // the listener, tagged invalid, after the warning.
            AppCoreMessage message = AppCoreMessage.APPCORE_MSG_INVALID;
            switch (eventId) {
                case MSG_UPNP_DEVICE_ADDED:
                    message = AppCoreMessage.APPCORE_MSG_UPNP_DEVICE_ADDED;
                    break;
                case MSG_UPNP_DEVICE_DELETED:
                    message = AppCoreMessage.APPCORE_MSG_UPNP_DEVICE_DELETED;
                    break;
                default:
                    Log.w(TAG, "Not handled message received from AppCore, Message id: " + eventId.getInt());
                    break;
            }
            // Devices of type -1 are dropped whatever the message; an added event for such a
            // device produces no callback.
            if (tvInfo.m_nDeviceType != -1) {
                this.listener.onDeviceEvent(message, tvInfo);
            }
        }
    }

    public void setCallback(AppCoreEventDispatcher callback) {
        this.callback = callback;
    }
}
