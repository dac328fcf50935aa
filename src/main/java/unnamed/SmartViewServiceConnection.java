/*
 * Binding callbacks for ServiceRemote. On connect it takes the service from the SmartViewBinder,
 * subscribes the owner's relay listener and stores the service's REST connection as the owner's
 * remote. On disconnect it unsubscribes and clears both fields, so the owner's sends are dropped.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SmartViewServiceConnection implements ServiceConnection {
    final ServiceRemote owner;

    SmartViewServiceConnection(ServiceRemote owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // The cast assumes the bound service returns a SmartViewBinder; any other binder type
        // throws ClassCastException.
        owner.service = ((SmartViewBinder) binder).getService();
        owner.service.subscribe(owner.serviceListener);
        owner.remote = owner.service.getRestEmpService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Guards against a disconnect that arrives without a prior connect.
        if (owner.service != null) {
            owner.service.unsubscribe(owner.serviceListener);
        }
        owner.remote = null;
        owner.service = null;
    }
}
