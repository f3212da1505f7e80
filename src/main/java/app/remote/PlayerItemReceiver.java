/*
 * On any broadcast, passes the current Kodi item to RemoteMediaService when one is set, then
 * refreshes playback state.
 */
package app.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendezo.fourhead.remotecontrol.RemoteMediaService;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import app.rpc.XbmcController;

public class PlayerItemReceiver extends BroadcastReceiver
{
	public final RemoteMediaService service;

	public PlayerItemReceiver(RemoteMediaService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// service.player must be an XbmcController; refreshPlayback runs even when no item is
		// loaded.
		GetPlayerItemResponse.PlayerItem item = ((XbmcController) service.player).currentItem;
		if (item != null)
		{
			service.onItemChanged(item);
		}
		service.refreshPlayback();
	}
}
