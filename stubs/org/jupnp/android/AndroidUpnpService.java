/*
 * Stand-in for the Android binding of the UPnP stack (cling's org.teleal.cling.android, which jupnp
 * does not serve): what a client that binds AndroidUpnpServiceImpl is handed.
 */
package org.jupnp.android;

public interface AndroidUpnpService {

    /** Has the bound service rebuild what it publishes. */
    void refresh();
}
