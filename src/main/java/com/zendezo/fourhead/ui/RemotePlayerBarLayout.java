/*
 * A player bar for the remote player that supplies its own layouts for video, channel and music
 * content, and hides itself whenever the current player has no properties loaded. refresh assumes
 * PlayerManager.currentPlayer is an XbmcController.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;

import app.player.PlayerManager;
import app.rpc.XbmcController;

public class RemotePlayerBarLayout extends PlayerBarLayout {
    public RemotePlayerBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {
        super.refresh();

        // The cast throws ClassCastException if the current player is any other type, and
        // properties is null until the controller has loaded them.
        final GetPlayerPropertiesResponse.PlayerProperties properties = ((XbmcController)PlayerManager.currentPlayer).properties;

        findViewById(com.zendezo.fourhead.R.id.player_bar_layout_content);
        // Visibility is set only when it differs, so repeated refreshes leave an already hidden or
        // shown bar untouched.
        if (properties == null) {
            if (getVisibility() != GONE)
                setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE)
                setVisibility(VISIBLE);
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();

        TypedValue tv = new TypedValue();
        getResources().getValue(com.zendezo.fourhead.R.dimen.remote_drawer_play_bar_video_scale, tv, true);
        tv.getFloat();
    }

    @Override
    public int getLayoutResVideo() {
        return com.zendezo.fourhead.R.layout.comp_remote_player_bar;
    }

    @Override
    public int getLayoutResChannel() {
        return com.zendezo.fourhead.R.layout.comp_remote_player_bar_channel;
    }

    @Override
    public int getLayoutResMusic() {
        return com.zendezo.fourhead.R.layout.comp_remote_player_bar_music;
    }
}
