/*
 * Stand-in for one of the multiscreen SDK's channel listeners (the SDK is not served): told when
 * the TV refused or ended the channel with an error. Its calls arrive on the main thread.
 */
package com.samsung.multiscreen;

public interface ErrorListener {
    void onError(ConnectError error);
}
