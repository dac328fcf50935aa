/*
 * Search start listener, holding the MsfRemoteManager that registerServiceListeners passes in.
 */
package unnamed;

import com.samsung.multiscreen.Search;

class ServiceStateListener implements Search.OnStartListener {
    final MsfRemoteManager manager;

    ServiceStateListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
