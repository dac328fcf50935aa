/*
 * Connection state shared across threads: one KeyboardState created with the object and never
 * replaced, plus a volatile connected flag.
 */
package unnamed;

public class RemoteState {
    private final KeyboardState keyboard = new KeyboardState();

    public KeyboardState getKeyboard() {
        return keyboard;
    }

    private volatile boolean connected;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
