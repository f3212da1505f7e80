/*
 * Fills a horizontal row of TV shows drawn with fanart, each showing an episodes-watched text, a
 * progress bar and a watched or downloaded indicator. bindItem reads the show's watched and total
 * episode counts and its download state from DownloadController, then sets up the fanart thumb and
 * a TvShowFanartClickListener. Item width comes from the home_nb_fanarts dimension, while height
 * reuses the poster-based formula of TvShowFanartAdapter. It inflates the same fanart layout as
 * TvShowFanartAdapter and puts the count text into that layout's episode-number view.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewTvShow;

import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.image.AppImageFetcher;
import app.image.ArtworkType;

public class TvShowProgressAdapter extends HorizontalListView.HorizontalAdapter {
    public TvShowProgressAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    /**
     * Height from the poster width: twice margin_m is subtracted, the rest is scaled by 1.5, and
     * the margins are added back. For example, 100 px with margin_m 8 gives 16 + 84 * 1.5 = 142
     * px.
     */
    public static int getPosterWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        int one = HorizontalListView.computeItemWidth(context, value.getFloat());
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_m) * 2;
        return (int) (margin + (one - margin) * 1.5);
    }

    /**
     * Item width uses home_nb_fanarts, the same value that getVisibleRatio returns.
     */
    public static int getFanartWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    @Override
    public float getVisibleRatio() {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_fanarts, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemHeight() {
        return getPosterWidth(context);
    }

    @Override
    public int getItemWidth() {
        return getFanartWidth(context);
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher fetcher, Object adapterItem) {
        TvShowProgressHolder ph = (TvShowProgressHolder) holder;
        TvShow tvShow = (TvShow) adapterItem;

        boolean downloaded = DownloadController.isShowDownloaded(tvShow);

        // Fully watched means the two counts are equal, which a show with zero episodes also
        // satisfies. The download state then chooses between the two watched icons.
        if (tvShow.watchedEpisodeCount == tvShow.episodeCount) {
            if (downloaded) {
                ph.watchIndicator.setImageResource(R.drawable.ic_downloaded_watched_ind);
            } else {
                ph.watchIndicator.setImageResource(R.drawable.ic_watched_ind);
            }
            ph.watchIndicator.setVisibility(View.VISIBLE);
        } else if (downloaded) {
            ph.watchIndicator.setImageResource(R.drawable.ic_downloaded_ind);
            ph.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            ph.watchIndicator.setVisibility(View.GONE);
        }

        // With at least one watched episode, the text uses both counts, e.g. 3 and 10 for
        // number_of_episodes_watched. Otherwise only the total goes into
        // number_of_episodes_unwatched.
        if (tvShow.watchedEpisodeCount > 0) {
            ph.progressBar.setMax(tvShow.episodeCount);
            ph.progressBar.setProgress(tvShow.watchedEpisodeCount);
            ph.progressBar.setVisibility(View.VISIBLE);
            ph.episodeCountView.setText(MediaUtils.getFormattedString(R.string.number_of_episodes_watched, tvShow.watchedEpisodeCount, tvShow.episodeCount));
        } else {
            ph.progressBar.setVisibility(View.GONE);
            ph.episodeCountView.setText(MediaUtils.getFormattedString(R.string.number_of_episodes_unwatched, tvShow.episodeCount));
        }

        ph.titleView.setText(tvShow.title);

        LoadingImageViewTvShow thumb = ph.thumb;
        thumb.imageLoader = fetcher;
        thumb.tvShow = tvShow;
        thumb.imageType = ArtworkType.fanart;
        attachView(ph, thumb);
        ph.itemView.setOnClickListener(new TvShowFanartClickListener(this, tvShow, ph));
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.activity_home_fragment_tvshow_fanart, parent, false);
        TvShowProgressHolder holder = new TvShowProgressHolder(layout);
        holder.thumb = (LoadingImageViewTvShow) layout.findViewById(R.id.thumb);
        holder.titleView = (TextView) layout.findViewById(R.id.title);
        // The count text goes into the layout's tvshow_episode_number view.
        holder.episodeCountView = (TextView) layout.findViewById(R.id.tvshow_episode_number);
        holder.watchIndicator = (ImageView) layout.findViewById(R.id.watch_indicator);
        holder.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        holder.thumb.setRecycleBitmapWhenDetached(false);
        return holder;
    }

    public static class TvShowProgressHolder extends HorizontalListView.HorizontalViewHolder {
        public LoadingImageViewTvShow thumb;
        public TextView titleView;
        public TextView episodeCountView;
        public ImageView watchIndicator;
        public ProgressBar progressBar;

        public TvShowProgressHolder(View itemView) {
            super(itemView);
        }
    }
}
