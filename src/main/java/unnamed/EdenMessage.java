package unnamed;

/**
 * Message with event, payload and sender; from is read by toString but has no setter in this
 * class.
 */
public class EdenMessage {
    @azk
    @azm(a = "event")
    private String event;
    @azk
    @azm(a = "data")
    private EdenPayload data;
    @azk
    @azm(a = "from")
    private String from;

    public void setData(EdenPayload data) {
        this.data = data;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "EdenModel{" +
                "event='" + event + '\'' +
                ", data=" + data +
                ", from='" + from + '\'' +
                '}';
    }
}
