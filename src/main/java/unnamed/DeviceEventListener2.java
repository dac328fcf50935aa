/*
 * Turns rccore device messages into calls on the controller's discovery target, passing the
 * controller along with the TV's info.
 */
package unnamed;

import com.sec.android.app.qwertyremocon.rccore.TVINFO;

/**
 * Hands the TVs that the rccore discovery adds and deletes on to TvRemoteController's discovery
 * target.
 */
class DeviceEventListener2 implements DeviceEventListener3 {
    final TvRemoteController controller;

    DeviceEventListener2(TvRemoteController controller) {
        this.controller = controller;
    }

    @Override
    public void onDeviceEvent(AppCoreMessage messageType, TVINFO tvinfo) {
        // Only the added and deleted messages are handled. Every other message type is ignored.
        switch (messageType) {
            case APPCORE_MSG_UPNP_DEVICE_ADDED:
                controller.target.onDeviceFound(controller, tvinfo);
                break;
            case APPCORE_MSG_UPNP_DEVICE_DELETED:
                controller.target.onDeviceLost(controller, tvinfo);
                break;
            default:
                break;
        }
    }
}
