/*
 * An enum of key send modes, each carrying the wire text.
 */
package unnamed;

/**
 * How a key is sent: a single click, or a press held until its release. The name text
 * ("Click", "Press", "Release") is what the remotes compare and send.
 */
public enum KeyAction {
    CLICK("Click"),
    PRESS("Press"),
    RELEASE("Release");

    private final String name;

    KeyAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // toString gives the wire text, so joining a KeyAction into a string sends "Click" rather
        // than "CLICK".
        return name;
    }
}
