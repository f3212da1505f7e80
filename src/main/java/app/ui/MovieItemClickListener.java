/*
 * Opens the movie details screen when a movie item in the adapter is clicked. onClick packs the
 * clicked adapter position and the xbmcId of each item in the fragment's list into an intent. On
 * tablets it then gathers shared and fading views into a SharedElements list and starts the intent
 * through the activity with that list. On other devices the fragment starts the intent with no
 * transition. The adapter, the clicked holder and its row view are fixed at construction, and the
 * holder's views decide which transition set is built.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.adapter.DeviceUtils;
import app.adapter.DisplayMenu;
import api.couchpotato.MediaUtils;
import app.home.holder.DetailViewHolder;
import app.ui.transition.SharedElements;
import com.zendezo.fourhead.MovieDetailsListActivity;
import com.zendezo.fourhead.R;

public class MovieItemClickListener implements View.OnClickListener {

    public final BaseMovieListFragment.MovieAdapter owner;
    public final DetailViewHolder item;
    public final View view;

    public MovieItemClickListener(BaseMovieListFragment.MovieAdapter owner,
            DetailViewHolder item,
            View view) {
        this.owner = owner;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // getActivity() is cast to BaseActivity so the tablet branch can call
        // startActivityWithTransitionAnimator; a host of any other class makes this cast throw
        // ClassCastException.
        BaseActivity activity = (BaseActivity) owner.fragment.getActivity();
        // When getActivity() yields no activity, the click does nothing.
        if (activity == null) {
            return;
        }

        Intent i = new Intent(activity, MovieDetailsListActivity.class);
        i.putExtra("position", item.getAdapterPosition());

        // The ids are copied in list order, so the details screen gets them in the same order as
        // the fragment's items, next to the clicked position; an empty list gives a zero-length
        // array.
        int[] movieIds = new int[owner.fragment.items.size()];
        for (int j = 0; j < owner.fragment.items.size(); j++) {
            movieIds[j] = owner.fragment.items.get(j).xbmcId;
        }
        i.putExtra("movies", movieIds);

        // Shared-element transitions are built only on tablets; other devices start the intent
        // through startActivity with no transition.
        if (DeviceUtils.isTablet()) {
            SharedElements transitionList = new SharedElements(activity);
            // Poster mode with a loaded bitmap shares the poster, the watched icon and the
            // movie_content view (or the whole row when the row has no such view), and fades the
            // status, network and progress views.
            if (DisplayMenu.ViewMode.POSTER == owner.fragment.displayMenu.getViewMode() &&
                    item.posterView.hasBitmap()) {
                i.putExtra("transition", "transition-poster");
                transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_poster), item.posterView);
                transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_watched), item.iconView);
                transitionList.addAlphaView(item.statusView);
                transitionList.addAlphaView(item.networkView);
                transitionList.addAlphaView(item.progressView);
                if (view.findViewById(R.id.movie_content) != null) {
                    transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_details), view.findViewById(R.id.movie_content));
                } else {
                    transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_details), view);
                }

            } else if (item.posterView.hasBitmap()) {
                i.putExtra("transition", "transition-fanart");
                transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), item.posterView);
                String thumbShadowName = MediaUtils.getStringById(R.string.transition_thumb_shadow);
                transitionList.addSharedView(thumbShadowName, view.findViewById(R.id.movie_thumb_shadow));
                transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_watched), item.iconView);
                transitionList.addAlphaView(item.ratingView);
                transitionList.addAlphaView(item.statusView);
                transitionList.addAlphaView(item.genreView);
                transitionList.addAlphaView(item.networkView);
                transitionList.addAlphaView(item.titleView);
                transitionList.addAlphaView(item.yearView);
                transitionList.addAlphaView(item.progressView);
                transitionList.addAlphaView(view.findViewById(R.id.divider));
                transitionList.addAlphaView(view.findViewById(R.id.movie_thumb_shadow));

                // set up selective shared element for landscape layout
                Configuration configuration = owner.fragment.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // references are different if item is the left / right item
                    float centerColumn = (float) (owner.fragment.spanCount - 1) / 2;
                    // For example, item.getAdapterPosition() 7 with spanCount 3 gives column 1.
                    float currentColumn = item.getAdapterPosition() % owner.fragment.spanCount;

                    // In a 3-column grid, column 0 is below 1.0 and maps to bottom_left, and
                    // column 2 maps to bottom_right; these targets are looked up in the activity,
                    // not in the row.
                    if (currentColumn == centerColumn) {
                        transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_center));
                    } else if (currentColumn < centerColumn) {
                        transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_left));
                    } else {
                        transitionList.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_right));
                    }
                }

            }
            activity.startActivityWithTransitionAnimator(i, transitionList);
        } else {
            owner.fragment.startActivity(i);
        }
    }
}
