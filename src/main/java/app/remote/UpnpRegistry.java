package app.remote;

import org.jupnp.android.AndroidUpnpServiceConfiguration;

/**
 * UPnP configuration of the volume service's control point: the Android configuration, with the
 * registry dropping expired devices every 3 seconds.
 */
public class UpnpRegistry extends AndroidUpnpServiceConfiguration {

    @Override
    public int getRegistryMaintenanceIntervalMillis() {
        return 3000;
    }
}
