/*
 * Listener for found services, holding the MsfRemoteManager that registerServiceListeners passes
 * in.
 */
package unnamed;

import com.samsung.multiscreen.Search;

class ServiceAvailableListener implements Search.OnServiceFoundListener {
    final MsfRemoteManager manager;

    ServiceAvailableListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
