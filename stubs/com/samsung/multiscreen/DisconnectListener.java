/*
 * Stand-in for one of the multiscreen SDK's channel listeners (the SDK is not served): told when
 * this device left the channel, or the TV closed it. Its calls arrive on the main thread.
 */
package com.samsung.multiscreen;

public interface DisconnectListener {
    void onDisconnect(ConnectResult client);
}
