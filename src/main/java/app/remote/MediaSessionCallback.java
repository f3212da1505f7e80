/*
 * Routes MediaSessionCompat transport callbacks into the same path as hardware media buttons.
 * Play, pause, stop, next and previous each build a key-down KeyEvent and send it as an explicit
 * ACTION_MEDIA_BUTTON broadcast to MediaButtonReceiver, which maps it to a RemoteMediaService
 * action. Button events delivered to the session are forwarded the same way, and seeking goes
 * straight to the service.
 */
package app.remote;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.zendezo.fourhead.remotecontrol.RemoteMediaService;

public class MediaSessionCallback extends MediaSessionCompat.Callback
{
	public final Context context;
	
	public MediaSessionCallback(final Context context)
	{
		this.context = context;
	}
	
	@Override
	public boolean onMediaButtonEvent(Intent mediaButtonEvent)
	{
		// Only key-down events are forwarded, matching what MediaButtonReceiver acts on.
		if (mediaButtonEvent.getAction().equals(Intent.ACTION_MEDIA_BUTTON))
		{
			KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (keyEvent != null)
			{
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
				{
					Intent intent = new Intent(context, MediaButtonReceiver.class);
					intent.setAction(mediaButtonEvent.getAction());
					intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
					context.sendBroadcast(intent);
				}
			}
		}
		// Returns false in every case, reporting the event to MediaSessionCompat as not handled.
		return false;
	}

	@Override
	public void onPause()
	{
		Intent intent = new Intent(context, MediaButtonReceiver.class);
		intent.setAction(Intent.ACTION_MEDIA_BUTTON);
		// The built event carries only an action and a key code, which are the two fields
		// MediaButtonReceiver reads.
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		context.sendBroadcast(intent);
	}

	@Override
	public void onPlay()
	{
		Intent intent = new Intent(context, MediaButtonReceiver.class);
		intent.setAction(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
		context.sendBroadcast(intent);
	}

	@Override
	public void onSeekTo(long seekTo)
	{
		Intent i = new Intent(context, RemoteMediaService.class);
		i.setAction("action_seek_to");
		// The target position travels as a long extra with the same name as the action.
		i.putExtra("action_seek_to", seekTo);
		context.startService(i);
	}

	@Override
	public void onSkipToNext()
	{
		Intent intent = new Intent(context, MediaButtonReceiver.class);
		intent.setAction(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		context.sendBroadcast(intent);
	}

	@Override
	public void onSkipToPrevious()
	{
		Intent intent = new Intent(context, MediaButtonReceiver.class);
		intent.setAction(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		context.sendBroadcast(intent);
	}

	@Override
	public void onStop()
	{
		Intent intent = new Intent(context, MediaButtonReceiver.class);
		intent.setAction(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
		context.sendBroadcast(intent);
	}
}
