/*
 * Stand-in for one of the multiscreen SDK's channel listeners (the SDK is not served): told when
 * the TV's side of the channel is ready for messages. Its calls arrive on the main thread.
 */
package com.samsung.multiscreen;

public interface ReadyListener {
    void onReady();
}
