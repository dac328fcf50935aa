package unnamed;

/**
 * Keeps the manager that registerServiceListeners created it for.
 */
class ServiceErrorListener implements bin {
    final MsfRemoteManager manager;

    ServiceErrorListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
