/*
 * Fans out integer events with a parameter to a list of listeners that holds each listener once.
 * postEvent wraps the event in a SendEventRunnable and sends it through a Handler, so delivery
 * happens later on the Handler's thread. Subscribing and unsubscribing share the lock that
 * SendEventRunnable uses when it copies the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppCoreEventDispatcher {
    static final String TAG = "bmp";
    final Object lock = new Object();
    final List<EventListener> listeners = new ArrayList<>();
    /**
     * Built without a Looper argument, so it binds to the constructing thread, which must have a
     * Looper; every event is delivered there.
     */
    private Handler handler = new Handler();

    public void postEvent(int event, Object param) {
        handler.sendMessage(Message.obtain(handler, new SendEventRunnable(this, event, param)));
    }

    public void subscribeListener(EventListener listener) {
        if (listener == null) {
            throw new NullPointerException();
        }
        Log.i(TAG, "subscribeAppCoreEventListener" + listener.toString());
        synchronized (lock) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unsubscribeListener(EventListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }
}
