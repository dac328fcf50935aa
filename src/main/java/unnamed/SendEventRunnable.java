/*
 * Delivers one event to the dispatcher's listeners, running on the dispatcher's Handler thread.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

class SendEventRunnable implements Runnable {
    final AppCoreEventDispatcher dispatcher;
    private final Object context;
    private final int event;

    SendEventRunnable(AppCoreEventDispatcher dispatcher, int event, Object context) {
        this.dispatcher = dispatcher;
        this.event = event;
        this.context = context;
    }

    @Override
    public void run() {
        Log.i(AppCoreEventDispatcher.TAG, "SendEventRunnable start");
        FirebaseCrash.log(AppCoreEventDispatcher.TAG + "/SendEventRunnable start");
        EventListener listeners[];
        // Copying the list under the dispatcher's lock lets listeners subscribe or unsubscribe
        // during delivery without changing this pass; a listener removed after the copy still gets
        // this event.
        synchronized (dispatcher.lock) {
            listeners = new EventListener[dispatcher.listeners.size()];
            dispatcher.listeners.toArray(listeners);
        }
        int length = listeners.length;
        for (int index = 0; index < length; index++) {
            EventListener listener = listeners[index];
            Log.i(AppCoreEventDispatcher.TAG, "sending event = " + event + " to " + listener);
            FirebaseCrash.log(AppCoreEventDispatcher.TAG + "/sending event = " + event + " to " + listener);
            // Listeners are called in subscription order, and an exception from one stops delivery
            // to the rest.
            listener.onEvent(event, context);
        }
        Log.i(AppCoreEventDispatcher.TAG, "SendEventRunnable end");
    }
}
