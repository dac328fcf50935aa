package unnamed;

/**
 * Keeps the manager that registerServiceListeners created it for.
 */
class ServiceAvailableListener implements bio {
    final MsfRemoteManager manager;

    ServiceAvailableListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
