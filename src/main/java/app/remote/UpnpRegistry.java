package app.remote;

import org.jupnp.DefaultUpnpServiceConfiguration;

/**
 * UPnP configuration of the volume service's control point: its stream server listens on any
 * free port, and the registry drops expired devices every 3 seconds.
 */
public class UpnpRegistry extends DefaultUpnpServiceConfiguration {

    public UpnpRegistry() {
        super(0);
    }

    @Override
    public int getRegistryMaintenanceIntervalMillis() {
        return 3000;
    }
}
