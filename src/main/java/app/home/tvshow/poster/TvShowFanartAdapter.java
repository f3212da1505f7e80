/*
 * Fills a horizontal row of TV episodes, each showing its show's fanart and title, a season and
 * episode label, a watched or downloaded indicator, and resume progress. bindItem casts the item
 * and hands it to bindEpisode, which looks up the parent show in LibraryCache and the download
 * state in DownloadController before filling the holder. TvShowRuntimeAdapter overrides
 * bindEpisode and adds its remaining-time label after this one runs. Clicks go to a
 * TvShowEpisodeClickListener for the bound episode.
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
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewTvShow;

import api.couchpotato.MediaUtils;
import app.download.DownloadController;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;

public class TvShowFanartAdapter extends HorizontalListView.HorizontalAdapter {

    public TvShowFanartAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    /**
     * Item height: twice margin_m is taken from the poster width, the rest is scaled by 1.5, and
     * the margins are added back. With a 100 px width and margin_m of 8: margin = 16, (100 - 16) *
     * 1.5 = 126, result 142 px.
     */
    public static int getPosterWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        int one = HorizontalListView.computeItemWidth(context, value.getFloat());
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_m) * 2;
        return (int) (margin + (one - margin) * 1.5);
    }

    /**
     * The visible ratio comes from home_nb_fanarts, while the item width below uses
     * home_nb_posters.
     */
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
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher fetcher, Object episode) {
        bindEpisode((TvShowFanartHolder) holder, fetcher, (TvShowEpisode) episode);
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.activity_home_fragment_tvshow_fanart, parent, false);
        TvShowFanartHolder holder = new TvShowFanartHolder(layout);
        holder.thumb = (LoadingImageViewTvShow) layout.findViewById(R.id.thumb);
        holder.titleView = (TextView) layout.findViewById(R.id.title);
        holder.episodeNumberView = (TextView) layout.findViewById(R.id.tvshow_episode_number);
        holder.watchIndicator = (ImageView) layout.findViewById(R.id.watch_indicator);
        holder.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        // remainingView is looked up here but filled only by TvShowRuntimeAdapter, so the layout
        // must contain that id.
        holder.remainingView = (TextView) layout.findViewById(R.id.tvshow_remaining);
        holder.thumb.setRecycleBitmapWhenDetached(false);
        return holder;
    }

    public void bindEpisode(TvShowFanartHolder holder, AppImageFetcher fetcher, final TvShowEpisode episode) {
        // The show may be missing from the cache. tvShow is then null, and it is still passed to
        // the download check and to the thumb.
        final TvShow tvShow = LibraryCache.getTvShow(episode.tvShowXbmcId);
        boolean downloaded = DownloadController.isEpisodeDownloaded(tvShow, episode);

        // There are four indicator states: watched and downloaded, watched only, downloaded only,
        // or hidden when neither applies.
        if (episode.playCount > 0) {
            if (downloaded) {
                holder.watchIndicator.setImageResource(R.drawable.ic_downloaded_watched_ind);
            } else {
                holder.watchIndicator.setImageResource(R.drawable.ic_watched_ind);
            }
            holder.watchIndicator.setVisibility(View.VISIBLE);
        } else if (downloaded) {
            holder.watchIndicator.setImageResource(R.drawable.ic_downloaded_ind);
            holder.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.watchIndicator.setVisibility(View.GONE);
        }

        // The bar runs from resumePosition up to resumeTotal and is shown only when the position
        // is positive.
        if (episode.resumePosition > 0) {
            holder.progressBar.setMax(episode.resumeTotal);
            holder.progressBar.setProgress(episode.resumePosition);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // The title is cleared when the show is not found.
        if (tvShow != null) {
            holder.titleView.setText(tvShow.title);
        } else {
            holder.titleView.setText(null);
        }

        // Season, episode number and episode title are combined through the
        // tvshow_episode_description format string.
        String episodeDescription = MediaUtils.getFormattedString(R.string.tvshow_episode_description, episode.season, episode.episode, episode.title);
        holder.episodeNumberView.setText(episodeDescription);

        LoadingImageViewTvShow thumb = holder.thumb;
        thumb.imageLoader = fetcher;
        thumb.tvShow = tvShow;
        thumb.imageType = ArtworkType.fanart;
        // The thumb gets the season and episode numbers along with the show and the fanart artwork
        // type.
        thumb.seasonNumber = episode.season;
        thumb.episodeNumber = episode.episode;
        attachView(holder, holder.thumb);

        holder.itemView.setOnClickListener(new TvShowEpisodeClickListener(this, episode, holder));
    }

    public static class TvShowFanartHolder extends HorizontalListView.HorizontalViewHolder {
        public LoadingImageViewTvShow thumb;
        public TextView titleView;
        public TextView episodeNumberView;
        public ImageView watchIndicator;
        public ProgressBar progressBar;
        public TextView remainingView;

        public TvShowFanartHolder(View itemView) {
            super(itemView);
        }
    }
}
