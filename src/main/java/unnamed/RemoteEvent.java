/*
 * App-level events raised by the remotes, each paired with a distinct numeric code from 1000 to
 * 1009.
 */
package unnamed;

public enum RemoteEvent {
    DISCONNECT(1008),
    HIDE_KEYBOARD(1002),
    REMOTE_READY(1009),
    SHOW_KEYBOARD(1000),
    SYNC_KEYBOARD(1001),
    TOUCH_ENABLED(1007),
    VOICE_HIDE(1003),
    VOICE_INACTIVE(1006),
    VOICE_PROCESSING(1005),
    VOICE_RECORDING(1004);

    private int code;

    RemoteEvent(int code) {
        this.code = code;
    }
}
