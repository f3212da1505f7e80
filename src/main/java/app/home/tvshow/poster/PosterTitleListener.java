/*
 * Makes a poster row's title text visible whenever the poster's drawable is cleared, so the row is
 * not left unlabelled while no image is shown.
 */
package app.home.tvshow.poster;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;

public class PosterTitleListener extends ImageView.DrawableCallback {

    public final View rootView;

    public PosterTitleListener(TvShowPosterAdapter2 adapter, View v) {
        rootView = v;
    }

    @Override
    public void onDrawableCleared(boolean fromSet) {
        rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
    }
}
