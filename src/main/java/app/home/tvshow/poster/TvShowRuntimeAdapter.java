/*
 * Shows episodes as TvShowFanartAdapter does, but with half-width fanart items and a label giving
 * the remaining resume time. getVisibleRatio halves home_nb_fanarts and caches the result, and
 * getItemWidth derives the width from that ratio.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.ui.HorizontalListView;

import app.image.AppImageFetcher;

public class TvShowRuntimeAdapter extends TvShowFanartAdapter {

    public float fanartRatio;

    public TvShowRuntimeAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public float getVisibleRatio() {
        // Zero marks the value as not yet read, so a resource value of 0 would be re-read on every
        // call. For example, 3.0 becomes 1.5.
        if (fanartRatio == 0) {
            TypedValue value = new TypedValue();
            context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
            fanartRatio = value.getFloat() / 2;
        }
        return fanartRatio;
    }

    @Override
    public int getItemHeight() {
        return getPosterWidth(context);
    }

    @Override
    public int getItemWidth() {
        return HorizontalListView.computeItemWidth(context, getVisibleRatio());
    }

    @Override
    public void bindEpisode(TvShowFanartHolder holder, AppImageFetcher fetcher, TvShowEpisode episode) {
        super.bindEpisode(holder, fetcher, episode);
        if (episode.resumeTotal > 0 && episode.resumePosition > 0) {
            // Remaining time is the gap divided by 60 with integer division, raised to at least 1.
            // Total 2700 and position 1500 give 20, shown as "- 20 minutes". A gap of 50 gives 0,
            // raised to 1, shown as "- 1 minute".
            int remainingResume = Math.max(1, (episode.resumeTotal - episode.resumePosition) / 60);
            if (remainingResume > 1) {
                holder.remainingView.setText("- " + remainingResume + " minutes");
            } else {
                holder.remainingView.setText("- 1 minute");
            }
            holder.remainingView.setVisibility(View.VISIBLE);
        } else {
            holder.remainingView.setVisibility(View.GONE);
        }
    }
}
