/*
 * Stand-in for the Android router of the UPnP stack (cling's org.teleal.cling.android, which jupnp
 * does not serve): jupnp's own router. Which addresses it uses is settled by the configuration, so
 * the Wi-Fi and connectivity managers that callers pass are not needed.
 */
package org.jupnp.android;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.RouterImpl;

public class AndroidWifiSwitchableRouter extends RouterImpl {

    public AndroidWifiSwitchableRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory,
                                       WifiManager wifiManager, ConnectivityManager connectivityManager) {
        // Cling's router follows Wi-Fi changes through these managers; this one never does.
        super(configuration, protocolFactory);
    }
}
