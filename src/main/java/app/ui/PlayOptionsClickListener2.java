/*
 * Handles the play button on an episode details screen by building the play actions for the
 * fragment's episode. Play is always offered; resume is added when a resume position exists, and
 * add-to-queue when the cast_hardware preference is cast_kodi and the current player has an item.
 * With only Play in the list the episode starts at once through MainActivity2.playEpisode;
 * otherwise showActionMenu gets the clicked view, an episode PlayerItem and the options.
 */
package app.ui;

import android.view.View;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.player.PlayerManager;
import app.rpc.XbmcController;

import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import java.util.ArrayList;
import java.util.Locale;

// Lambda for View.OnClickListener in showPlayOptions
public final class PlayOptionsClickListener2 implements View.OnClickListener {
    public final TvShowEpisodeDetailsFragment detailFragment;

    public PlayOptionsClickListener2(TvShowEpisodeDetailsFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(View v) {
        final TvShowEpisodeDetailsFragment fragment = detailFragment;
        // Nothing happens while the fragment is detached; the activity must be a MainActivity2,
        // and any other type throws on this cast.
        final MainActivity2 a = (MainActivity2) fragment.getActivity();
        if (a != null) {
            final TvShow show = fragment.show;
            final TvShowEpisode episode = fragment.episode;

            ArrayList<ActionMenuFragment.ActionOption> playOptions = new ArrayList<>();
            playOptions.add(new ActionMenuFragment.ActionOption("Play", com.zendezo.fourhead.R.id.action_play, com.zendezo.fourhead.R.drawable.ic_action_play));

            if (episode.resumePosition > 0) {
                int currentPosition = episode.resumePosition;
                // Minutes are total minutes, reduced with % 60 only when formatted: 3725 seconds
                // gives 1 h, 62 % 60 = 2 min and 5 s, shown as "1:02:05"; 125 seconds gives
                // "2:05".
                int playHours = currentPosition / 3600;
                int playMinutes = currentPosition / 60;
                int playSeconds = currentPosition % 60;

                String formattedTime;
                if (playHours == 0) {
                    formattedTime = String.format(Locale.ENGLISH, "%01d:%02d", playMinutes % 60, playSeconds);
                } else {
                    formattedTime = String.format(Locale.ENGLISH, "%01d:%02d:%02d", playHours, playMinutes % 60, playSeconds);
                }
                playOptions.add(new ActionMenuFragment.ActionOption(MediaUtils.getFormattedString(com.zendezo.fourhead.R.string.action_play_resume, formattedTime), com.zendezo.fourhead.R.id.action_play_resume, com.zendezo.fourhead.R.drawable.ic_action_play_resume));
            }

            final int prefResId = MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, com.zendezo.fourhead.R.id.cast_kodi);
            // PlayerManager.currentPlayer is cast to XbmcController, and the queue option needs
            // its currentItem to be non-null.
            if (prefResId == com.zendezo.fourhead.R.id.cast_kodi && ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {
                playOptions.add(new ActionMenuFragment.ActionOption(MediaUtils.getStringById(com.zendezo.fourhead.R.string.action_play_queue), com.zendezo.fourhead.R.id.action_play_queue, com.zendezo.fourhead.R.drawable.ic_action_add));
            }

            // Play, resume and queue are the only possible entries, so a size of 1 means neither
            // extra option applied.
            if (playOptions.size() == 1) {
                // if only option is play then just play episode
                ActionMenuFragment.ActionOption selected = playOptions.get(0);
                // The Play option's action id is passed on as the action type.
                a.playEpisode(show.xbmcId, episode.season, episode.episode, selected.actionType);
            } else {
                // The PlayerItem names the episode that the option picked from the menu applies
                // to.
                GetPlayerItemResponse.PlayerItem info = new GetPlayerItemResponse.PlayerItem();
                info.type = "episode";
                info.tvShowId = show.xbmcId;
                info.season = episode.season;
                info.episode = episode.episode;
                a.showActionMenu(v, info, playOptions);
            }
        }
    }
}
