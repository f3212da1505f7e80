/*
 * Handles screen off and on for RemoteMediaService under the service lock. Screen off schedules a
 * stop and, in battery-saver mode, detaches from the player and releases audio focus and locks;
 * otherwise it starts timing idle time on the route provider. Screen on cancels the stop and then
 * either reattaches to or reconnects the player.
 */
package app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendezo.fourhead.remotecontrol.RemoteMediaService;

public class ScreenStateReceiver extends BroadcastReceiver
{
	public final RemoteMediaService service;

	public ScreenStateReceiver(RemoteMediaService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		synchronized (service.lock)
		{
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
			{
				service.screenOn = false;
				service.scheduleStop();
				if (service.isBatterySaverEnabled())
				{
					service.player.removeListener(service);
					service.mediaSession.setActive(false);
					AudioFocusManager.releaseAudioFocus();
					service.releaseLocks();
				} else
				{
					service.routerProvider.screenOn = false;
					// Starts the screen-off timer that onScreenOn adds to idleTime.
					service.routerProvider.screenOffTime = System.currentTimeMillis();
				}
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				service.screenOn = true;
				service.routerProvider.onScreenOn();
				if (service.isBatterySaverEnabled())
				{
					service.cancelScheduledStop();
					service.acquireLocks();
					service.player.addListener(service);
				} else
				{
					service.cancelScheduledStop();
					service.player.reconnect();
				}
			}
		}
	}
}
