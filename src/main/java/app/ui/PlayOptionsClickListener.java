/*
 * Builds the play choices for the movie shown in a MovieDetailsFragment when a view is clicked.
 * Plain play is always offered, resume is added with a formatted time when the movie has a resume
 * position, and queueing is added when the cast hardware preference resolves to Kodi and the
 * current player has an item. With only the play choice the movie plays at once; otherwise an
 * action menu opens for a "movie" player item carrying the movie's id.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.player.PlayerManager;
import app.rpc.XbmcController;

import java.util.ArrayList;
import java.util.Locale;

public final class PlayOptionsClickListener implements View.OnClickListener {

    /**
     * Its movie and activity are read at click time, not when the listener is built.
     */
    public final MovieDetailsFragment detail;

    public PlayOptionsClickListener(MovieDetailsFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        Movie movie = detail.movie;
        MainActivity2 activity = (MainActivity2) detail.getActivity();
        // Without an attached activity the click does nothing.
        if (activity != null) {
            ArrayList<ActionMenuFragment.ActionOption> items = new ArrayList<>();
            items.add(new ActionMenuFragment.ActionOption(MediaUtils.getStringById(R.string.action_play), R.id.action_play, R.drawable.ic_action_play));
            if (movie.hasResumePosition()) {
                int asSoon = movie.resumePosition;
                // Splits seconds into hours, minutes and seconds: 3725 gives 1:02:05, and 125
                // gives 2:05 since the hours part is then left out.
                int hours = asSoon / 3600;
                int minutes = (asSoon / 60) % 60;//mod
                int seconds = asSoon % 60;
                String resumeTimeFormatted;

                if (hours == 0) {
                    resumeTimeFormatted = String.format(Locale.ENGLISH, "%01d:%02d", minutes, seconds);
                } else {
                    resumeTimeFormatted = String.format(Locale.ENGLISH, "%01d:%02d:%02d", hours, minutes, seconds);
                }
                items.add(new ActionMenuFragment.ActionOption(MediaUtils.getFormattedString(R.string.action_play_resume, resumeTimeFormatted),
                        R.id.action_play_resume, R.drawable.ic_action_play_resume));
            }
            int cfKodi = R.id.cast_kodi;
            // The queue option needs cast_hardware to resolve to cast_kodi and the current player,
            // cast to XbmcController, to have a current item.
            if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, cfKodi) == cfKodi &&
                    ((XbmcController) PlayerManager.currentPlayer).currentItem != null) {

                items.add(new ActionMenuFragment.ActionOption(MediaUtils.getStringById(R.string.action_play_queue),
                        R.id.action_play_queue, R.drawable.ic_action_add));
            }
            // One option means only plain play was added, so the movie plays directly with that
            // action type instead of opening a menu.
            if (items.size() == 1) {
                ActionMenuFragment.ActionOption single = items.get(0);
                activity.playMovie(movie.xbmcId, single.actionType);
            } else {
                GetPlayerItemResponse.PlayerItem playerItem = new GetPlayerItemResponse.PlayerItem();
                playerItem.type = "movie";
                playerItem.id = movie.xbmcId;
                activity.showActionMenu(v, playerItem, items);
            }
        }
    }
}
