/*
 * Stand-in for AndroidUpnpServiceConfiguration of jUPnP's Android bundle (org.jupnp.android), a
 * library replacement the app runs with: jUPnP serves its core and support jars, not the Android
 * bundle. jUPnP's default configuration, on an ephemeral stream port, without its check of the runtime
 * (which refuses Android), with the Jetty HTTP client
 * given the client settings that the default configuration leaves unset.
 */
package org.jupnp.android;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.transport.impl.jetty.JettyTransportConfiguration;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.StreamClient;

public class AndroidUpnpServiceConfiguration extends DefaultUpnpServiceConfiguration {

    public AndroidUpnpServiceConfiguration() {
        super(0, 0, false);
    }

    @Override
    public StreamClient createStreamClient() {
        return JettyTransportConfiguration.INSTANCE.createStreamClient(getSyncProtocolExecutorService(),
                new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
    }
}
