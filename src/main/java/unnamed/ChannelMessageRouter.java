/*
 * Routes each channel message from the TV to one of TvRemoteController's static handlers, chosen
 * by the message's event name. The controller is fixed at construction and passed to every handler
 * together with the message. Events it does not know are dropped.
 */
package unnamed;

import com.samsung.multiscreen.ChannelMessage;
import com.samsung.multiscreen.MessageRouter;

/**
 * Hands each Eden channel message to TvRemoteController's handler for its event. Nothing adds it
 * to a channel yet (TvRemoteController only keeps it as deviceListener).
 */
class ChannelMessageRouter implements MessageRouter {
    /**
     * The event names the TV sends. A case runs only when the event text matches one of them
     * exactly.
     */
    static final String INSTALLED_APPS = "ed.installedApp.get";
    static final String ICON = "ed.apps.icon";
    static final String APP_LIST = "ed.edenApp.get";
    static final String UPDATE_TYPE = "ed.edenApp.update";
    static final String DEVICE_INFO = "ed.deviceInfo.get";

    final TvRemoteController controller;

    ChannelMessageRouter(TvRemoteController controller) {
        this.controller = controller;
    }

    @Override
    public void onMessage(ChannelMessage message) {
        // String.valueOf turns a null event into the text "null", which matches no case and falls
        // to default. Switching on the null itself would throw.
        switch (String.valueOf(message.getEvent())) {
            case INSTALLED_APPS:
                TvRemoteController.onInstalledAppsMessage(controller, message);
                break;
            case ICON:
                TvRemoteController.onIconMessage(controller, message);
                break;
            case APP_LIST:
                TvRemoteController.onAppListMessage(controller, message);
                break;
            case UPDATE_TYPE:
                TvRemoteController.onUpdateTypeMessage(controller, message);
                break;
            case DEVICE_INFO:
                TvRemoteController.onDeviceInfoMessage(controller, message);
                break;
            default:
                break;
        }
    }
}
