/*
 * Publishes a single media route for Kodi whose volume is shown in coarse steps, and turns route
 * volume requests into RemoteVolumeService intents. Volume broadcasts update the stored volume and
 * republish the descriptor, built each time from the static filter list, the current volume and
 * the step size. It also measures how long the screen stays off without volume activity and
 * broadcasts a hardware-key-not-used event after long idle spells; ScreenStateReceiver writes the
 * screen fields.
 */
package app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.remotecontrol.RemoteVolumeService;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import app.adapter.DeviceUtils;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.player.PlayerManager;
import app.rpc.XbmcController;

import java.util.ArrayList;
import java.util.Collection;

public final class KodiRouteProvider extends MediaRouteProvider
{
	/**
	 * Filled once by the static block: a route-category filter, a PLAY filter for video over http,
	 * https, rtsp and file, and a filter for seek, status, pause, resume and stop.
	 */
	public static final ArrayList<IntentFilter> filters;
	/**
	 * Serializes the two RouteController volume paths.
	 */
	public final Object volumeLock = new Object();
	public final BroadcastReceiver volumeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A missing extra gives -1, which is ignored.
			int newVolume = intent.getIntExtra("volume", -1);
			// A volume event while the screen is off clears the screen-off timestamp, so the next
			// onScreenOn resets idleTime to 0 instead of adding to it.
			if (!screenOn)
			{
				screenOffTime = 0;
			}
			if (newVolume >= 0)
			{
				GetPlayerPropertiesResponse.PlayerProperties properties = ((XbmcController) PlayerManager.currentPlayer).properties;
				// playlistId 0 selects the music step preference; any other id, or no properties
				// yet, selects the video one.
				if (properties != null && properties.playlistId == 0)
				{
					volumeSteps = Integer.parseInt(MediaUtils.getStringPref(PrefKey.volume_steps_music, MediaUtils.getStringById(R.string.pref_default_volume_steps_music)));
				} else
				{
					volumeSteps = Integer.parseInt(MediaUtils.getStringPref(PrefKey.volume_steps_video, MediaUtils.getStringById(R.string.pref_default_volume_steps_video)));
				}

				// Integer division converts to route units; for example, 70 with 4 steps gives 17.
				volume = newVolume / volumeSteps;
				publishRoute();
			}
		}
	};
	public int volume = 70;
	public boolean screenOn;
	/**
	 * Set to 0 when no screen-off period is being timed.
	 */
	public long screenOffTime = 0;
	public long idleTime = 0;
	public int volumeSteps = 4;

	public KodiRouteProvider(Context context)
	{
		super(context);
		// The receiver is registered before the service starts, so volume broadcasts sent after
		// the start can reach it.
		context.registerReceiver(volumeReceiver, new IntentFilter("com.zendezo.fourhead.VOLUME_UPDATED"));
		Intent i = new Intent(context, RemoteVolumeService.class);
		// From Oreo on, startForegroundService is needed to start a service from the background.
		if (DeviceUtils.isAtLeastOreo())
		{
			context.startForegroundService(i);
		} else
		{
			context.startService(i);
		}
		publishRoute();
	}

	@Override
	public MediaRouteProvider.RouteController onCreateRouteController(String routeId)
	{
		return new KodiVolumeCallback(routeId);
	}

	public void onScreenOn()
	{
		screenOn = true;
		// Accumulate the time spent with the screen off
		if (screenOffTime > 0)
		{
			idleTime += System.currentTimeMillis() - screenOffTime;
			screenOffTime = 0;
		} else
		{
			idleTime = 0;
		}
		// 1200000 ms is 20 minutes of accumulated screen-off time.
		if (idleTime > 1200000L)
		{
			Intent intent = new Intent("fourhead.intent.event.EVENT_HARDWARE_KEY_NOT_USED");
			getContext().sendBroadcast(intent);
		}
	}

	public final void publishRoute()
	{
		final Bundle descriptorBundle = new Bundle();
		descriptorBundle.putString("id", "4head-kodi-route");
		descriptorBundle.putString("name", "4head-kodi-route");
		descriptorBundle.putString("status", "Route to Kodi");
		final Collection<IntentFilter> actionFilters = KodiRouteProvider.filters;
		if (actionFilters == null)
		{
			throw new IllegalArgumentException("filters must not be null");
		} else
		{
			ArrayList<IntentFilter> arrayList = null;
			if (!actionFilters.isEmpty())
			{
				for (final IntentFilter actionFilter : actionFilters)
				{
					if (actionFilter == null)
					{
						throw new IllegalArgumentException("filter must not be null");
					}
					if (arrayList == null)
					{
						arrayList = new ArrayList<IntentFilter>();
					}
					// A null list or null entry throws, and contains skips a filter already added;
					// an empty source list leaves arrayList null, so controlFilters is left out
					// below.
					if (!arrayList.contains(actionFilter))
					{
						arrayList.add(actionFilter);
					}
				}
			}
			descriptorBundle.putInt("playbackStream", 3);
			descriptorBundle.putInt("playbackType", 1);
			// The route maximum in steps is rounded up: 4 steps gives 25, and 3 steps gives 34.
			descriptorBundle.putInt("volumeMax", (int) Math.ceil(100.0 / volumeSteps));
			descriptorBundle.putInt("volume", volume);
			if (Application.canUseSoundUpnp())
			{
				descriptorBundle.putInt("volumeHandling", 1);
			} else
			{
				descriptorBundle.putInt("volumeHandling", 0);
			}
			if (arrayList != null)
			{
				descriptorBundle.putParcelableArrayList("controlFilters", (ArrayList) arrayList);
			}
			ArrayList<MediaRouteDescriptor> arrayList2 = new ArrayList<>();
			arrayList2.add(MediaRouteDescriptor.fromBundle(descriptorBundle));
			MediaRouteProviderDescriptor descriptor = new MediaRouteProviderDescriptor.Builder().addRoutes(arrayList2).build();
			// Each publish replaces the whole provider descriptor with this one route.
			setDescriptor(descriptor);
		}

	}

	static
	{
		IntentFilter routeFilter = new IntentFilter();
		routeFilter.addCategory("com.zendezo.fourhead.remotecontrol.CATEGORY_4HEAD_ROUTE");
		IntentFilter playFilter = new IntentFilter();
		playFilter.addCategory("android.media.intent.category.REMOTE_PLAYBACK");
		playFilter.addAction("android.media.intent.action.PLAY");
		playFilter.addDataScheme("http");
		playFilter.addDataScheme("https");
		playFilter.addDataScheme("rtsp");
		playFilter.addDataScheme("file");
		// addDataType throws a checked exception for a malformed type; it is rethrown unchecked,
		// which fails class initialization.
		try
		{
			playFilter.addDataType("video/*");
		} catch (final IntentFilter.MalformedMimeTypeException ex)
		{
			throw new RuntimeException(ex);
		}
		IntentFilter controlFilter = new IntentFilter();
		controlFilter.addCategory("android.media.intent.category.REMOTE_PLAYBACK");
		controlFilter.addAction("android.media.intent.action.SEEK");
		controlFilter.addAction("android.media.intent.action.GET_STATUS");
		controlFilter.addAction("android.media.intent.action.PAUSE");
		controlFilter.addAction("android.media.intent.action.RESUME");
		controlFilter.addAction("android.media.intent.action.STOP");
		filters = new ArrayList<IntentFilter>();
		filters.add(routeFilter);
		filters.add(playFilter);
		filters.add(controlFilter);
	}

	public final class KodiVolumeCallback extends MediaRouteProvider.RouteController
	{
		public final String routeId;

		public KodiVolumeCallback(String routeId)
		{
			this.routeId = routeId;
		}

		@Override
		public void onUnselect()
		{
			// No implementation
		}

		@Override
		public void onSetVolume(final int volume)
		{
			synchronized (volumeLock)
			{
				// Route units are scaled back by volumeSteps, so route volume 17 with 4 steps asks
				// for 68, sent as the volume extra of the delta action.
				Intent i = new Intent(getContext(), RemoteVolumeService.class);
				i.setAction("action_set_volume_delta");
				i.putExtra("volume", volume * volumeSteps);
				if (DeviceUtils.isAtLeastOreo())
				{
					getContext().startForegroundService(i);
				} else
				{
					getContext().startService(i);
				}
				if (!screenOn)
				{
					screenOffTime = 0;
				}
			}
		}

		@Override
		public void onUpdateVolume(final int delta)
		{
			synchronized (volumeLock)
			{
				Intent i = new Intent(getContext(), RemoteVolumeService.class);
				i.setAction("action_set_volume_delta");
				// One route step becomes volumeSteps raw units; for example, a delta of 1 with 4
				// steps sends 4.
				i.putExtra("delta", delta * volumeSteps);
				if (DeviceUtils.isAtLeastOreo())
				{
					getContext().startForegroundService(i);
				} else
				{
					getContext().startService(i);
				}
				if (!screenOn)
				{
					screenOffTime = 0;
				}
			}
		}

		@Override
		public void onSelect()
		{
			// No implementation
		}

		@Override
		public void onRelease()
		{
			// No implementation
		}
	}
}
