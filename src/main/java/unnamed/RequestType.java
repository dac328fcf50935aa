/*
 * Maps each channel event to its wire name in both directions: getName for sending, and fromName
 * for dispatching incoming socket events.
 */
package unnamed;

/**
 * The events of the SmartView channel. CONNECT and DISCONNECT are the socket's own; the others
 * travel as socket events under their wire name: requests go out as callCommon (answers come as
 * receiveCommon), registerPush asks for a plugin's push events, which come as receivePush.
 */
public enum RequestType {
    CONNECT("connect"),
    DISCONNECT("disconnect"),
    CALL_COMMON("callCommon"),
    RECEIVE_COMMON("receiveCommon"),
    REGISTER_PUSH("registerPush"),
    RECEIVE_PUSH("receivePush");

    private final String name;

    RequestType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for a name not listed above.
     */
    public static RequestType fromName(String name) {
        for (RequestType type : values()) {
            // A linear scan over six constants. Matching is case-sensitive, so "Connect" gives
            // null, and a null name matches nothing and also gives null.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
