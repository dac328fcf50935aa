/*
 * Callback for device events, receiving the message kind and the TV's information.
 */
package unnamed;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public interface DeviceEventListener3 {
    void onDeviceEvent(AppCoreMessage messageType, TVINFO tvinfo);
}
