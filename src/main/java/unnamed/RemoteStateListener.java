/*
 * Connection life-cycle callbacks (ready, update, failure and disconnect) that
 * ModernRemote.setListener installs on MsfRemoteManager.
 */
package unnamed;

import com.samsung.multiscreen.ConnectError;
import com.samsung.multiscreen.ConnectResult;

public interface RemoteStateListener {
    void onReady();

    void onUpdate(ConnectResult result);

    void onFailure(ConnectError error);

    void onDisconnect(ConnectResult result);
}
