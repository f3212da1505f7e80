/*
 * Stand-in for AndroidUpnpService of jUPnP's Android bundle (org.jupnp.android), which is not
 * served: what a client bound to AndroidUpnpServiceImpl gets.
 */
package org.jupnp.android;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {

    UpnpService get();

    UpnpServiceConfiguration getConfiguration();

    Registry getRegistry();

    ControlPoint getControlPoint();
}
