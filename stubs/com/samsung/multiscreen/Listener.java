/*
 * Stand-in for the multiscreen SDK's result callback (the SDK is not served): the answer to a
 * service lookup, a connect or a disconnect. Its calls arrive on the main thread.
 */
package com.samsung.multiscreen;

public interface Listener<T> {
    void onSuccess(T result);

    void onError(ConnectError error);
}
