/*
 * Stand-in for the multiscreen SDK's channel client (the SDK is not served): one client of a
 * channel as the TV lists it; a connect answers with this device's own entry.
 */
package com.samsung.multiscreen;

import java.util.Map;

public class ConnectResult {
    private final String id;
    private final boolean host;
    private final Map<?, ?> attributes;

    ConnectResult(String id, boolean host, Map<?, ?> attributes) {
        this.id = id;
        this.host = host;
        this.attributes = attributes;
    }

    /** The TV's entry for a client, as the channel events carry it. */
    static ConnectResult of(Map<?, ?> client) {
        Object host = client.get("isHost");
        return new ConnectResult(String.valueOf(client.get("id")), Boolean.TRUE.equals(host) || "true".equals(host),
                (Map<?, ?>) client.get("attributes"));
    }

    public boolean isHost() {
        return host;
    }

    @Override
    public String toString() {
        return "Client[id=" + id + ", host=" + host + ", attributes=" + attributes + "]";
    }
}
