/*
 * jUPnP service owned by RemoteVolumeService; it starts during construction and then registers the
 * given registry listeners.
 */
package app.remote;

import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.android.AndroidRouter;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;
import org.jupnp.transport.Router;

public class RemoteUpnpService extends UpnpServiceImpl
{
	public final RemoteVolumeService service;
	
	public RemoteUpnpService(final RemoteVolumeService service, final UpnpServiceConfiguration configuration, final RegistryListener... registryListeners)
	{
		super(configuration);
		// Assigned before startup(), because createRouter below reads it.
		this.service = service;
		// jUPnP starts the service and takes its registry listeners after construction.
		startup();
		// Listeners are varargs, so passing none just starts the service.
		for (RegistryListener listener : registryListeners)
		{
			getRegistry().addListener(listener);
		}
	}

	@Override
	public Router createRouter(final ProtocolFactory protocolFactory, final Registry registry)
	{
		// The router gets the owning service's application context rather than the service itself.
		return new AndroidRouter(configuration,
			protocolFactory,
			service.getApplicationContext());
	}
}
