/*
 * One queued send for ModernRemote. If the owner's connection is still set, it sends the message,
 * then sleeps delayMs so the next command on the same executor is spaced out.
 */
package unnamed;

class SendKeyTask implements Runnable {
    final ModernRemote owner;
    final RemoteMessage2 event;
    final int delayMs;

    SendKeyTask(ModernRemote owner, RemoteMessage2 event, int delayMs) {
        this.owner = owner;
        this.event = event;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        if (owner.remote != null) {
            owner.remote.send(event);
            try {
                // No pause happens when the connection is null.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                e.getMessage();
            }
        }
    }
}
