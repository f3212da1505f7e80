/*
 * A MovieFanartAdapter variant with cards twice as wide. The visible count is half of
 * home_nb_fanarts and the width is computed from that half count, while the height stays the
 * parent's.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.TypedValue;

import app.image.AppImageFetcher;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.HorizontalListView;

public class MovieFanartHalfAdapter extends MovieFanartAdapter {
    /**
     * Zero means "not computed yet". If the resource value is itself 0, the lookup repeats on
     * every call. Example: a resource value of 3 is cached as 1.5.
     */
    public float cachedFanartCount;

    public MovieFanartHalfAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public float getVisibleRatio() {
        if (cachedFanartCount == 0) {
            final TypedValue value = new TypedValue();
            context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
            cachedFanartCount = value.getFloat() / 2;
        }

        return cachedFanartCount;
    }

    @Override
    public int getItemHeight() {
        return MovieFanartAdapter.computeItemHeight(context);
    }

    @Override
    public int getItemWidth() {
        return HorizontalListView.computeItemWidth(context, getVisibleRatio());
    }
}
