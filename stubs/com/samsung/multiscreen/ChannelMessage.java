/*
 * Stand-in for the multiscreen SDK's channel message (the SDK is not served): an event the TV or
 * another client sent on a channel, with its data as JSON maps, lists and values.
 */
package com.samsung.multiscreen;

public class ChannelMessage {
    private final String event;
    private final Object data;

    ChannelMessage(String event, Object data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
