/*
 * Maps numeric keyboard event codes from push messages to constants.
 */
package unnamed;

public enum KeyboardEvent {

    KEYBOARD_HIDE(101),
    KEYBOARD_SHOW(100),
    KEYBOARD_SYNC(103);
    private final int code;

    KeyboardEvent(int code){
        this.code = code;
    }

    /**
     * A linear scan over the three constants. An unknown code such as 102 gives null, which
     * callers treat as an event to drop.
     */
    public static KeyboardEvent fromCode(int code){
        for (KeyboardEvent keyboardEvent : values()){
            if (keyboardEvent.code == code){
                return keyboardEvent;
            }
        }
        return null;
    }
}
