/*
 * Registry listener that waits for the configured sound system to appear. When it does, the
 * listener points RemoteVolumeService at that device's RenderingControl service, saves the service
 * and sound system to a gzip cache file, and then starts a volume read or write. Devices that
 * don't match, or that appear after a volume was received, are ignored.
 */
package app.remote;

import android.content.Context;
import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;
import com.zendezo.fourhead.upnp.cache.RemoteServiceCache;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class CacheSavingCallback extends DefaultRegistryListener
{
	public final RemoteVolumeService service;
	
	public CacheSavingCallback(final RemoteVolumeService service)
	{
		super();
		this.service = service;
	}
	
	@Override
	public void remoteDeviceAdded(Registry event, RemoteDevice msg)
	{
		// Acts only while no volume has been received and msg.getDisplayString() equals soundSystem.
		if (service.receivedVolume == null && msg.getDisplayString().contentEquals(service.soundSystem))
		{
			// The shared static fields are set before the cache write, so a failed write leaves
			// them in place.
			RemoteVolumeService.device = msg.findService(new UDAServiceId("RenderingControl"));
			RemoteVolumeService.deviceSoundSystem = service.soundSystem;
			final RemoteService d = RemoteVolumeService.device;
			final String s = RemoteVolumeService.deviceSoundSystem;
			OutputStream stream = null;
			try
			{
				final int id = MediaUtils.getIntPrefOr(PrefKey.player_display_id, 0);
				// There is one cache file per display id; for example, id 0 gives upnp_0.
				final String filename = "upnp_" + id;
				// Closing the outer buffered stream flushes it and finishes the gzip trailer
				// before the file is closed.
				stream = new BufferedOutputStream(new GZIPOutputStream(Application.instance.openFileOutput(filename, Context.MODE_PRIVATE)), 8192);
				MediaUtils.serializeToStream(stream, new RemoteServiceCache(d, s));
				stream.close();
			} catch (Exception e)
			{
				// Save errors are only logged, and the volume step below still runs.
				Log.e("RemoteServiceCache", "Error saving cache", e);
			}
			finally
			{
				try
				{
					if (stream != null)
					{
						stream.close();
					}
				} catch (Exception e)
				{
					// NOP
				}
			}
			// With no volume known yet, it is read; otherwise applyVolumeChange runs.
			if (service.receivedVolume == null)
			{
				service.refreshVolume();
			} else
			{
				service.applyVolumeChange();
			}
			service.controlPoint.getRegistry().getDevices();
		}
	}
	
	@Override
	public void remoteDeviceDiscoveryFailed(Registry e, RemoteDevice j, Exception ex)
	{
	}
}
