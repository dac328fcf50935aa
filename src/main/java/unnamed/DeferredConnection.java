/*
 * Runnable that sends one command at once if the client is connected, or otherwise queues it in
 * pendingEvents for the connect handler to flush later.
 */
package unnamed;

class DeferredConnection implements Runnable {
    final RemoteClient owner;
    final RemoteMessage2 command;
    DeferredConnection(RemoteClient owner, RemoteMessage2 command) { this.owner=owner; this.command=command;}

    @Override
    public void run() {
        RemoteClient.LOGGER.entering(RemoteClient.TAG, "run");
        // The connected check and the enqueue share the owner's lock with the connect handler,
        // which sets the flag and drains the queue under that same lock, so no command is
        // stranded.
        synchronized (owner.lock) {
            if(owner.connected)
                owner.sendHelper(command);
            else {
                owner.pendingEvents.add(command);
                RemoteClient.LOGGER.exiting(RemoteClient.TAG, "run not connected");
            }
        }
    }
}
