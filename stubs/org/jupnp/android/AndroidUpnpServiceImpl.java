/*
 * Stand-in for the Android binding of the UPnP stack (cling's org.teleal.cling.android, which jupnp
 * does not serve): an Android Service that runs a started jupnp UpnpServiceImpl while it lives and
 * hands bound clients an AndroidUpnpService.
 */
package org.jupnp.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;

    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        // Unlike cling's service, the configuration is built here with no overridable
        // createConfiguration step, and no receiver for connectivity changes is registered.
        upnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(
                (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)));
        upnpService.startup();
    }

    /** Rebuilds what the service publishes; subclasses that publish devices override it. */
    public void refresh() {
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }

        @Override
        public void refresh() {
            AndroidUpnpServiceImpl.this.refresh();
        }
    }
}
