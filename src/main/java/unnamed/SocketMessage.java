/*
 * Holds one packet split into type, id, namespace and data, and rebuilds its text form.
 */
package unnamed;

/**
 * One socket.io packet as it travels: "type:id:namespace:data", e.g.
 * "5::/com.samsung.companion:{"name":"callCommon","args":[...]}" for an event, "1::/ns" to open a
 * namespace, "2::" a heartbeat. Types: 0 disconnect, 1 connect, 2 heartbeat, 3 message, 4 json,
 * 5 event, 6 ack, 7 error, 8 noop.
 */
public class SocketMessage {
    private final int type;
    private final String id;
    private final String namespace;
    private final String data;

    public SocketMessage(int type, String id, String namespace, String data) {
        this.type = type;
        this.id = id;
        this.namespace = namespace;
        this.data = data;
    }

    /**
     * Parses a packet as received; the data may hold colons of its own.
     */
    public SocketMessage(String packet) {
        // A limit of 4 keeps colons inside the data. For example, "5::/ns:{"a":1}" gives type 5,
        // an empty id, namespace /ns and data {"a":1}. Missing parts become empty strings, and a
        // non-numeric type throws NumberFormatException.
        String[] parts = packet.split(":", 4);
        this.type = Integer.parseInt(parts[0]);
        this.id = parts.length > 1 ? parts[1] : "";
        this.namespace = parts.length > 2 ? parts[2] : "";
        this.data = parts.length > 3 ? parts[3] : "";
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Empty data drops the last colon, so "2::" parses and prints as "2::", while "1::/ns:"
        // prints as "1::/ns".
        return type + ":" + id + ":" + namespace + (data.isEmpty() ? "" : ":" + data);
    }
}
