/*
 * Runnable, posted on the owner's handler, that passes one event and the owner's keyboard state to
 * each registered listener.
 */
package unnamed;

class ListenerNotifier implements Runnable {
    final RemoteClient owner;
    private final RemoteEvent message;

    ListenerNotifier(RemoteClient owner, RemoteEvent message) {  this.owner=owner; this.message=message; }

    @Override
    public void run() {
        // keyboardState is read when this runs, not when the notifier was created.
        for (RemoteEventListener listener : owner.listeners) {
            listener.onEvent(message, owner.keyboardState);
        }
    }


}
