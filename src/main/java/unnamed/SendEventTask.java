/*
 * One queued send for ServiceRemote. When it runs it reads the owner's current connection, sends
 * the message, then sleeps delayMs, so the next task on the same single-thread executor waits.
 */
package unnamed;

import android.util.Log;

class SendEventTask implements Runnable {
    final ServiceRemote owner;
    final RemoteMessage2 event;
    final int delayMs;

    SendEventTask(ServiceRemote owner, RemoteMessage2 event, int delayMs) {
        this.owner = owner;
        this.event = event;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        Log.i(ServiceRemote.TAG, "run");
        // If the service has disconnected by the time the task runs, remote is null and the
        // message is dropped without the pause.
        if (owner.remote != null) {

            owner.remote.send(event);
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                // An interrupt ends the pause early and the task returns normally.
                e.getMessage();
            }
        }
        Log.i(ServiceRemote.TAG, "run");
    }
}
