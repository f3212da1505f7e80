/*
 * Starts the clicked PVR channel on the player by sending its channel id in an open-channel
 * request on the shared player executor. The reply is not waited for.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;

/**
 * Plays the clicked channel on the player. The answer is not waited for.
 */
public class PvrChannelClickListener implements View.OnClickListener {
    public final ChannelsFragment.ChannelAdapter adapter;
    public final XbmcPvrChannel channel;

    public PvrChannelClickListener(ChannelsFragment.ChannelAdapter adapter, XbmcPvrChannel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        // The channel id is the request's only parameter, and the parsed GenericResponse is
        // dropped.
        new XbmcRequestTask<GenericResponse>(R.string.xbmc_rest_pvr_open_channel, GenericResponse.class).execute(BackgroundTask2.XBMC_EXECUTOR, this.channel.channelId);
    }
}
