/*
 * Immutable holder of one pushed keyboard event, set once in the constructor and read through its
 * getters; it is the typed payload that a PushResponse carries.
 */
package unnamed;

/**
 * A keyboard event the TV pushes: shown, hidden or synced, with the text's encoding (data1, e.g.
 * "base64"; empty for none) and the text (data2).
 */
public class KeyboardEventData implements ResultPayload<KeyboardEvent> {

    /**
     * Fixed, because ResultPayload extends Serializable.
     */
    private static final long serialVersionUID = 1L;

    private final KeyboardEvent event;
    private final String encoding;
    private final String text;

    public KeyboardEventData(KeyboardEvent event, String encoding, String text) {
        this.event = event;
        this.encoding = encoding;
        this.text = text;
    }

    public KeyboardEvent getEvent() {
        return event;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getText() {
        return text;
    }
}
