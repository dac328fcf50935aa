/*
 * Compile placeholder, not outside code: the real ChannelListener belongs to issue 6 (TVs from
 * 2016: the multiscreen path, the description cache, Eden and search), it is still to be written.
 * Only what TvRemoteController and the legacy TV classes need to compile. It does nothing. Delete
 * this file when the real class enters the build.
 */
package unnamed;

class ChannelListener implements RemoteStateListener {
    ChannelListener(TvRemoteController controller) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onUpdate(ConnectResult result) {
    }

    @Override
    public void onFailure(ConnectError error) {
    }

    @Override
    public void onDisconnect(ConnectResult rsn) {
    }
}
