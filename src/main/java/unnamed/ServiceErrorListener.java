/*
 * Listener for lost services, holding the MsfRemoteManager that registerServiceListeners passes
 * in.
 */
package unnamed;

import com.samsung.multiscreen.Search;

class ServiceErrorListener implements Search.OnServiceLostListener {
    final MsfRemoteManager manager;

    ServiceErrorListener(MsfRemoteManager manager) {
        this.manager = manager;
    }
}
