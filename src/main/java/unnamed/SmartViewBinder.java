/*
 * Binder handed to bound clients. getService passes the stored service through
 * SmartViewService.instanceOf and returns that result, which SmartViewServiceConnection then uses
 * as the service.
 */
package unnamed;

import android.os.Binder;
import android.util.Log;

import com.samsung.smartview.service.SmartViewService;

/**
 * Binder giving bound clients access to the service object.
 */
public class SmartViewBinder extends Binder {
    final SmartViewService service;

    public SmartViewBinder(SmartViewService service) {
        this.service = service;
    }

    public SmartViewService getService() {
        Log.i("MyBinder", "getService");
        return SmartViewService.instanceOf(service);
    }
}
