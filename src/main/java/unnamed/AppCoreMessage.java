/*
 * Enumerates app-core message kinds, each with an integer code, where -1 marks the invalid one.
 */
package unnamed;

public enum AppCoreMessage {
    APPCORE_MSG_INVALID(-1),
    APPCORE_MSG_UPNP_DEVICE_ADDED(11),
    APPCORE_MSG_UPNP_DEVICE_DELETED(12);
    
    int code;

    private AppCoreMessage(int code) {
        this.code = code;
    }
}
