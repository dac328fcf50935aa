/*
 * The data argument is untyped, so each implementation must know which type each event brings.
 */
package unnamed;

/**
 * Receives the TV's keyboard events (SHOW_KEYBOARD, HIDE_KEYBOARD, SYNC_KEYBOARD) from
 * TvRemoteController, with the data the event carries.
 */
public interface KeyboardListener {
    void onKeyboardEvent(RemoteEvent event, Object data);
}
