/*
 * Receives the result of a library lookup for the item now playing. When a Movie comes back, it
 * puts a MovieDetailsFragment into the now-playing frame under the given tag and fills the
 * activity's artwork, its title with a coloured year suffix, the original-title subtitle and the
 * playlist icon. With no movie, or on error, it hands the item to showNowPlayingFragment instead.
 * Nothing is done once the activity is finishing.
 */
package app.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.image.ArtworkType;
import app.loader.tasks.LoadCallback;
import app.error.SourceException;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;

import java.util.Objects;

public class MoviePlayerCallback implements LoadCallback {

    public final GetPlayerItemResponse.PlayerItem item;
    public final String tag;
    public final MainActivity2 activity;

    public MoviePlayerCallback(MainActivity2 abstractPlayerActivity, GetPlayerItemResponse.PlayerItem playerItem, String tag) {
        activity = abstractPlayerActivity;
        this.item = playerItem;
        this.tag = tag;
    }

    @Override
    public void onSuccess(Object opaque) {
        Movie movie = (Movie) opaque;

        // The movie was found in the library
        final boolean isMovie = (movie != null);

        if (!activity.isFinishing()) {

            if (isMovie) {
                Bundle args = new Bundle();
                // The details fragment gets the player item's ID under "id", plus the "settitle"
                // and "diablemenu" flags.
                args.putInt("id", item.id);
                args.putBoolean("settitle", false);
                args.putBoolean("diablemenu", true);

                Fragment fragment = new MovieDetailsFragment();
                fragment.setArguments(args);

                // A commit rejected with IllegalStateException is only logged; the title, artwork
                // and subtitle below are still filled.
                try {
                    androidx.fragment.app.FragmentManager sdfm = activity.getSupportFragmentManager();
                    Objects.requireNonNull(sdfm);
                    androidx.fragment.app.FragmentTransaction ft = sdfm.beginTransaction();
                    ft.replace(R.id.now_playing_frame, fragment, tag);
                    ft.commit();

                } catch (IllegalStateException ex) {
                    Log.w("AbstractPlayerActivity", "Exception", ex);
                }

                activity.imageFetcher.loadMovie(movie, ArtworkType.poster, activity.artworkView);
                activity.titleView.setText(movie.title);

                // A year of 1999 appends " - 1999" to the title, coloured with the secondary text
                // colour over its full length.
                SpannableString yearString = new SpannableString(" - " + movie.year);
                yearString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(activity, R.color.appSecondaryColorText)), 0, yearString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.titleView.append(yearString);
                activity.titleView.setVisibility(View.VISIBLE);

                // The subtitle shows only a non-blank original title that differs from the title;
                // INVISIBLE keeps its space in the layout.
                if (!MediaUtils.isBlank(movie.originalTitle) && !movie.originalTitle.equals(movie.title)) {
                    activity.subtitleView.setText(movie.originalTitle);
                    activity.subtitleView.setVisibility(View.VISIBLE);
                } else {
                    activity.subtitleView.setVisibility(View.INVISIBLE);
                }

                activity.findViewById(R.id.playbar_playlist_icon).setVisibility(View.VISIBLE);

            } else {
                // No library details found
                activity.showNowPlayingFragment(item, tag);
            }
        }
    }

    /**
     * A failed lookup falls back to the generic now-playing view.
     */
    @Override
    public void onError(SourceException error) {
        onSuccess(null);
    }
}
