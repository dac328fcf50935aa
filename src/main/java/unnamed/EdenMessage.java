/*
 * Gson message envelope holding an event name, a payload and a sender under the keys event, data
 * and from.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EdenMessage {
    @Expose
    @SerializedName("event")
    private String event;
    @Expose
    @SerializedName("data")
    private EdenPayload data;
    /**
     * Has no setter, so it is filled only when Gson reads a message.
     */
    @Expose
    @SerializedName("from")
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
