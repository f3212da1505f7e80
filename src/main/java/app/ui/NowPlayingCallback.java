/*
 * Decides what the now-playing area shows once a TV show has loaded for the current player item.
 * If the show has the item's season and episode, it places an episode details fragment in the
 * now-playing frame and fills the activity's artwork, title, subtitle and playlist icon.
 * Otherwise, and on any load error, it falls back to the activity's general now-playing fragment.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.ArtworkType;
import app.loader.tasks.LoadCallback;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

public class NowPlayingCallback implements LoadCallback {
    public final MainActivity2 activity;
    public final GetPlayerItemResponse.PlayerItem playerItem;
    public final String fragmentTag;

    public NowPlayingCallback(MainActivity2 activity, GetPlayerItemResponse.PlayerItem playerItem, String fragmentTag) {
        this.activity = activity;
        this.playerItem = playerItem;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public void onError(SourceException ex) {
        // Errors take the same path as a missing show: a null show leads to
        // showNowPlayingFragment.
        onSuccess(null);
    }

    @Override
    public void onSuccess(Object data) {
        TvShow tvshow = (TvShow) data;
        // Nothing is changed once the activity is finishing.
        if (activity.isFinishing())
            return;

        // Both the season lookup and the episode lookup must succeed; a missing season or episode
        // sends the item to the fallback.
        final TvShowEpisode episode = tvshow != null && tvshow.getSeason(playerItem.season) != null ?
                tvshow.getSeason(playerItem.season).getEpisode(playerItem.episode) : null;
        if (episode != null) {
            Bundle b = new Bundle();
            b.putInt("id", playerItem.tvShowId);
            b.putInt("season", playerItem.season);
            b.putInt("episode", playerItem.episode);
            b.putBoolean("diablemenu", true);
            final Fragment newFragment = new TvShowEpisodeDetailsFragment();
            newFragment.setArguments(b);
            // commit can throw IllegalStateException, for example after the activity state has
            // been saved. The exception is only logged, and the artwork and bar texts below are
            // still updated.
            try {
                final androidx.fragment.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.now_playing_frame, newFragment, fragmentTag);
                ft.commit();
            } catch (IllegalStateException e) {
                Log.w("AbstractPlayerActivity", "Exception", e);
            }
            activity.imageFetcher.loadTvSeason(tvshow, playerItem.season, ArtworkType.poster, activity.artworkView);
            activity.titleView.setText(tvshow.title);
            activity.titleView.setVisibility(View.VISIBLE);
            // The subtitle is formatted from the episode title plus the season and episode
            // numbers.
            activity.subtitleView.setText(MediaUtils.getFormattedString(R.string.playbar_tv_subtitle, episode.title, playerItem.season, playerItem.episode));
            activity.subtitleView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.playbar_playlist_icon).setVisibility(View.VISIBLE);
        } else {
            activity.showNowPlayingFragment(playerItem, fragmentTag);
        }
    }
}
