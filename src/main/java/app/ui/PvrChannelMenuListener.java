/*
 * Opens the popup menu for one channel in the PVR channel list. Play and record send a request
 * with the channel id on the shared XBMC executor. Guide starts the programme guide activity with
 * the channel's id, name and thumbnail. The click listener is set before the menu is inflated and
 * shown.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.PvrGuideActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;
import api.couchpotato.MediaUtils;

public class PvrChannelMenuListener implements View.OnClickListener
{
	public final ChannelsFragment.ChannelAdapter holder;
	public final XbmcPvrChannel channel;

	public PvrChannelMenuListener(ChannelsFragment.ChannelAdapter holder, XbmcPvrChannel channel)
	{
		this.holder = holder;
		this.channel = channel;
	}

	@Override
	public void onClick(View view)
	{
		final PopupMenu menu = new PopupMenu(holder.fragment.getContext(), MediaUtils.positionOverflowHandle(view));

		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
		{
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				final int id = item.getItemId();
				
				// The request runs on the executor, and its response is not read here.
				if (id == R.id.action_play) {
					new XbmcRequestTask<GenericResponse>(R.string.xbmc_rest_pvr_open_channel, GenericResponse.class).execute(BackgroundTask2.XBMC_EXECUTOR, channel.channelId);
				}
				else if (id == R.id.action_record) {
					new XbmcRequestTask<GenericResponse>(R.string.xbmc_rest_pvr_record, GenericResponse.class).execute(BackgroundTask2.XBMC_EXECUTOR, channel.channelId);
				}
				else if(id == R.id.action_guide){
					final MainActivity2 activity = (MainActivity2)holder.fragment.getActivity();

					// The guide is skipped when the fragment no longer has an activity.
					if (activity != null) {
						final int channelid = channel.channelId;
						final String channelname = channel.channelName;
						final String thumbnail = channel.thumbnail;
						final Intent intent = new Intent(activity, PvrGuideActivity.class);
						intent.putExtra("id", channelid);
						intent.putExtra("name", channelname);
						intent.putExtra("picture", thumbnail);
						activity.startActivity(intent);
					}	
				}
				
				// Every item, known or not, is reported as handled.
				return true;
			}
		});

		menu.inflate(R.menu.pvr_channel);
		menu.show();
	}
}
