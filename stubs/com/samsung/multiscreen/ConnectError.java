/*
 * Stand-in for the multiscreen SDK's error (the SDK is not served): why a lookup or a channel
 * failed. A TV that refuses a remote gives "Access denied", one that waited too long "Timeout".
 */
package com.samsung.multiscreen;

public class ConnectError {
    private final String message;

    public ConnectError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ConnectError[" + message + "]";
    }
}
