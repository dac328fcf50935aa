/*
 * Stand-in for the Android configuration of the UPnP stack (cling's org.teleal.cling.android, which
 * jupnp does not serve): jupnp's default configuration and transport, with one setting. The system
 * property org.jupnp.network.useAddresses (jupnp's own, comma-separated) limits the addresses that
 * the stack binds to; loopback addresses, which jupnp always skips, are used when they are listed.
 * Runs and tests set it to 127.0.0.1, so UPnP traffic stays on the loopback interface.
 */
package org.jupnp.android;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
        // jupnp refuses its default configuration on Android unless the check is turned off.
        super(freePort(), 0, false);
    }

    /** Jetty announces the port it is given, so a free one is picked instead of 0. */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {

            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface networkInterface) throws Exception {
                if (!networkInterface.isLoopback()) {
                    return super.isUsableNetworkInterface(networkInterface);
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (useAddresses.contains(address.getHostAddress())) {
                        return networkInterface.isUp();
                    }
                }
                return false;
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface networkInterface, InetAddress address) {
                if (address.isLoopbackAddress()) {
                    return useAddresses.contains(address.getHostAddress());
                }
                return super.isUsableAddress(networkInterface, address);
            }
        };
    }
}
