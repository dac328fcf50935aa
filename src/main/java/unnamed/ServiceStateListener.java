package unnamed;

/**
 * Keeps the manager that registerServiceListeners created it for.
 */
class ServiceStateListener implements bip {
    final MsfRemoteManager manager;

    ServiceStateListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
