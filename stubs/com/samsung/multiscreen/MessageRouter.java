/*
 * Stand-in for the multiscreen SDK's message handler (the SDK is not served): gets the messages of
 * the event it was added to a channel for (Channel.addOnMessageListener).
 */
package com.samsung.multiscreen;

public interface MessageRouter {
    void onMessage(ChannelMessage message);
}
