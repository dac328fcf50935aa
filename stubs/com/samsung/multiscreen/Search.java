/*
 * Stand-in for the multiscreen SDK's search (the SDK is not served). The app registers its
 * listeners but never starts a search (TVs are found through rccore), so this one only keeps
 * them; the listener types have no calls.
 */
package com.samsung.multiscreen;

public class Search {
    public interface OnServiceFoundListener {
    }

    public interface OnServiceLostListener {
    }

    public interface OnStartListener {
    }

    private OnServiceFoundListener onFound;
    private OnServiceLostListener onLost;
    private OnStartListener onStart;

    Search() {
    }

    public void setOnServiceFoundListener(OnServiceFoundListener listener) {
        // The SDK's Search calls these listeners as it finds and loses TVs, but here they are only
        // stored.
        onFound = listener;
    }

    public void setOnServiceLostListener(OnServiceLostListener listener) {
        onLost = listener;
    }

    public void setOnStartListener(OnStartListener listener) {
        onStart = listener;
    }
}
