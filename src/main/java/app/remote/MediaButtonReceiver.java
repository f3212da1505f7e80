/*
 * Turns media-button key presses into RemoteMediaService commands and notes when the audio-focus
 * pause broadcast arrives. Only key-down events are acted on, so each press is handled once.
 */
package app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.zendezo.fourhead.remotecontrol.RemoteMediaService;

import app.adapter.DeviceUtils;
import api.couchpotato.MediaUtils;

public class MediaButtonReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final String action = intent.getAction();
		if (Intent.ACTION_MEDIA_BUTTON.equals(action))
		{
			KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (keyEvent != null)
			{
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					Intent i = new Intent(context, RemoteMediaService.class);
					// Six media keys map to service actions; any other key leaves the action unset
					// and starts no service.
					switch (keyEvent.getKeyCode())
					{
						case KeyEvent.KEYCODE_MEDIA_PLAY:
							i.setAction("action_play");
							break;
						case KeyEvent.KEYCODE_MEDIA_PAUSE:
							i.setAction("action_pause");
							break;
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							i.setAction("action_play_pause");
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							i.setAction("action_next");
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							i.setAction("action_previous");
							break;
						case KeyEvent.KEYCODE_MEDIA_STOP:
							i.setAction("action_stop");
							break;
						default:
							break;
					}
					if (!MediaUtils.isBlank(i.getAction()))
					{
						// From Oreo on, the service has to be started with startForegroundService.
						if (DeviceUtils.isAtLeastOreo())
						{
							context.startForegroundService(i);
						} else
						{
							context.startService(i);
						}
					}
				}
			}
		} else if ("fourhead.intent.action.ACTION_AUDIO_FOCUS_PAUSED".equals(action))
		{
			// This is the broadcast AudioFocusManager sends after pausing playback on focus loss.
			AudioFocusManager.focusPauseReceived = true;
		}
	}
}
