/*
 * Stand-in for AndroidRouter of jUPnP's Android bundle (org.jupnp.android), a library replacement
 * the app runs with: jUPnP serves its core and support jars, not the Android bundle. This is
 * jUPnP's router built with the Android context it is given, with only the constructor the app
 * calls. It doesn't follow network changes or hold a WiFi multicast lock as the bundle's does:
 * the app only searches and sends actions, whose replies come back unicast.
 */
package org.jupnp.android;

import android.content.Context;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.transport.RouterImpl;

public class AndroidRouter extends RouterImpl {

    protected final Context context;

    public AndroidRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Context context) {
        super(configuration, protocolFactory);
        this.context = context;
    }
}
