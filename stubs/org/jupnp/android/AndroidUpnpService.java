/*
 * Stand-in for the Android binding of the UPnP stack (cling's org.teleal.cling.android, which jupnp
 * does not serve): what a client that binds AndroidUpnpServiceImpl is handed.
 */
package org.jupnp.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

/**
 * Unlike cling's interface, this one has no get() or getConfiguration() and adds refresh().
 */
public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();

    /** Has the bound service rebuild what it publishes. */
    void refresh();
}
