/*
 * Completes one UPnP SetVolume call for RemoteVolumeService. Either outcome decrements the pending
 * counter, and success reports the requested volume back as received.
 */
package app.remote;

import android.util.Log;

import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;

import app.adapter.PendingCounter;

import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Service;
import org.jupnp.support.renderingcontrol.callback.SetVolume;

public class VolumeActionCallback extends SetVolume
{
	public final RemoteVolumeService service;
	public final PendingCounter volumeStore;
	public final int targetVolume;

	public VolumeActionCallback(RemoteVolumeService service, Service device, long timeout, PendingCounter volumeStore, int targetVolume)
	{
		super(device, timeout);
		this.service = service;
		this.volumeStore = volumeStore;
		this.targetVolume = targetVolume;
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg)
	{
		Log.w("RemoteVolumeService", "ActionInvocation: " + invocation + " - UpnpResponse: " + operation + " - Message: " + defaultMsg);
		// On failure the control point is shut down and cleared, and the received, target and
		// pending volume state is reset to unknown.
		if (service.controlPoint != null)
		{
			service.controlPoint.shutdown();
			service.controlPoint = null;
		}

		service.receivedVolume = null;
		service.targetVolume = null;
		service.pendingDelta = 0;
		volumeStore.decrement();
	}

	@Override
	public void success(ActionInvocation invocation)
	{
		// The device accepted the set, so targetVolume is reported as the new volume.
		volumeStore.decrement();
		service.onVolumeReceived(targetVolume);
	}
}
