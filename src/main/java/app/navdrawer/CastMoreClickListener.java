/*
 * Expands a cast list that shows only its first four members. A click adds a person view to the
 * container for every later cast member, then hides the button that was clicked and appends a
 * margin view below the new rows.
 */
package app.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import api.couchpotato.MediaUtils;
import app.image.AppImageFetcher;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.tmdb.model.MovieCast;

import java.util.List;

public final class CastMoreClickListener implements View.OnClickListener {
    public final List castList;
    public final Activity activity;
    public final LayoutInflater inflater;
    public final LinearLayout container;
    public final AppImageFetcher rowAdapter;
    public final View moreButton;

    public CastMoreClickListener(final List castList, final Activity activity, final LayoutInflater inflater, final LinearLayout container, final AppImageFetcher rowAdapter,
                                 final View moreButton) {
        this.castList= castList;
        this.activity= activity;
        this.inflater= inflater;
        this.container= container;
        this.rowAdapter= rowAdapter;
        this.moreButton= moreButton;
    }

    @Override
    public void onClick(final View view) {
        // count is 1-based and is compared before it is incremented, so members 1 to 4 are
        // skipped. With seven cast members, the fifth, sixth and seventh get views.
        int count= 1;
        // The first four cast members are already shown
        for (MovieCast movieCast : (List<MovieCast>) castList) {
            if (count++ > 4) {
                // createPersonView may return null; that member then gets no view and is not
                // refreshed.
                final BaseImageView personView= MediaUtils.createPersonView(activity, inflater, container, rowAdapter, movieCast.id, movieCast.name,
                        movieCast.profilePath, movieCast.character, null);
                if (null != personView) {
                    personView.refresh();
                }
            }
        }
        // Once the button is gone, the remaining cast cannot be added a second time from it.
        moreButton.setVisibility(View.GONE);
        final View v= inflater.inflate(R.layout.activity_feature_details_person_margin, container, false);
        container.addView(v);
    }
}
