package app.remote;

import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

/**
 * Keeps a reference to the RemoteVolumeService it was built for.
 */
public class RemoteUpnpService extends g.b.a.e_2
{
	public final RemoteVolumeService service;
	
	public RemoteUpnpService(final RemoteVolumeService service, final g.b.a.c_2 configuration, final g.b.a.k.i... registryListeners)
	{
		super(configuration, registryListeners);
		this.service = service;
	}

	@Override
	public g.b.a.m.a f(final g.b.a.j.b_2 requestRouter, final g.b.a.k.e_2 protocolFactory)
	{
		// Passes the service's application context rather than the service itself.
		return new g.b.a.f.b_2(a_4,
			requestRouter,
			service.getApplicationContext());
	}
}
