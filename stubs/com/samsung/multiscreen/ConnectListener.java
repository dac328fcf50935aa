/*
 * Stand-in for one of the multiscreen SDK's channel listeners (the SDK is not served): told when
 * this device joined the channel. Its calls arrive on the main thread.
 */
package com.samsung.multiscreen;

public interface ConnectListener {
    void onConnect(ConnectResult client);
}
