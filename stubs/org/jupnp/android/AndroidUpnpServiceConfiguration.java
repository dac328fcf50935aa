/*
 * Stand-in for the Android configuration of the UPnP stack (cling's org.teleal.cling.android, which
 * jupnp does not serve): jupnp's default configuration and Jetty transport, on a Jetty server of the
 * stack's own as under cling, with one setting. The system
 * property org.jupnp.network.useAddresses (jupnp's own, comma-separated) limits the addresses that
 * the stack binds to; loopback addresses, which jupnp always skips, are used when they are listed.
 * Runs and tests set it to 127.0.0.1, so UPnP traffic stays on the loopback interface.
 */
package org.jupnp.android;

import android.net.wifi.WifiManager;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.impl.jetty.JettyServletContainer;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamServer;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    /**
     * jupnp's default transport serves every stack of the process on JettyServletContainer.INSTANCE,
     * which any stack's shutdown stops; this stack's own instance of it is stopped by this stack only.
     */
    private final JettyServletContainer servletContainer = newServletContainer();

    /**
     * The WifiManager is ignored, while cling's configuration uses it to keep the stack on the
     * Wi-Fi interface; here the addresses follow jupnp's rules and useAddresses.
     */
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

    private static JettyServletContainer newServletContainer() {
        try {
            Constructor<JettyServletContainer> constructor = JettyServletContainer.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public StreamServer createStreamServer(NetworkAddressFactory networkAddressFactory) {
        return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(servletContainer,
                networkAddressFactory.getStreamListenPort()));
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
