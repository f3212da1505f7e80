/*
 * Fills a horizontal row of TV show posters, each with a title, a fully-watched indicator and a
 * watched-episode progress bar. bindItem binds each show and registers a TvShowPosterLoadListener.
 * Once the poster drawable is cleared, that listener adds the show to movies and makes its title
 * visible. movies thus lists the shows whose titles have already appeared, and later binds of
 * those shows make the title visible at once. Sizes come from the home_nb_posters dimension, as in
 * MovieListAdapter.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewTvShow;

import app.image.AppImageFetcher;
import app.image.ArtworkType;

import java.util.ArrayList;
import java.util.List;

public class TvShowPosterAdapter extends HorizontalListView.HorizontalAdapter {
    /**
     * Holds TvShow entries. TvShowPosterLoadListener fills it and bindItem checks it.
     */
    public List<TvShow> movies = new ArrayList<>();

    public TvShowPosterAdapter(Context context, AppImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    public static int getScreenPosterWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }

    /**
     * Same height rule as MovieListAdapter: with a 100 px screen width and an 8 px margin, 16 + 84
     * * 1.5 = 142 px.
     */
    public static int getPosterWidth(Context context) {
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_m);
        int screenPosterWidth = getScreenPosterWidth(context);
        int maxPosterSize = screenPosterWidth - 2 * margin;
        return (int) (margin * 2 + 1.5 * maxPosterSize);
    }

    @Override
    public float getVisibleRatio() {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemHeight() {
        return getPosterWidth(context);
    }

    @Override
    public int getItemWidth() {
        return getScreenPosterWidth(context);
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher fetcher, Object adapterItem) {
        TvShowPosterHolder th = (TvShowPosterHolder) holder;
        TvShow tvShow = (TvShow) adapterItem;

        // The indicator appears whenever the counts are equal, including a show with no episodes
        // (0 == 0).
        if (tvShow.watchedEpisodeCount == tvShow.episodeCount) {
            th.watchIndicator.setVisibility(View.VISIBLE);
        } else {
            th.watchIndicator.setVisibility(View.GONE);
        }

        // Progress is watched episodes out of episodeCount, shown only once at least one episode
        // is watched.
        if (tvShow.watchedEpisodeCount > 0) {
            th.progressBar.setMax(tvShow.episodeCount);
            th.progressBar.setProgress(tvShow.watchedEpisodeCount);
            th.progressBar.setVisibility(View.VISIBLE);
        } else {
            th.progressBar.setVisibility(View.GONE);
        }

        th.titleView.setText(tvShow.title);
        if (movies.contains(tvShow)) {
            th.titleView.setVisibility(View.VISIBLE);
        } else {
            th.titleView.setVisibility(View.GONE);
        }

        // The listener is tied to this show and holder. When it fires, it records the show so
        // later binds show its title immediately.
        th.thumb.callbacks.add(new TvShowPosterLoadListener(this, tvShow, th));
        LoadingImageViewTvShow thumb = th.thumb;
        thumb.imageLoader = fetcher;
        thumb.tvShow = tvShow;
        thumb.imageType = ArtworkType.poster;
        attachView(th, thumb);
        th.itemView.setOnClickListener(new TvShowPosterClickListener(this, tvShow, th));
    }

    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.activity_home_fragment_tvshow_poster, parent, false);
        TvShowPosterHolder holder = new TvShowPosterHolder(layout);
        holder.thumb = (LoadingImageViewTvShow) layout.findViewById(R.id.thumb);
        holder.titleView = (TextView) layout.findViewById(R.id.title);
        holder.watchIndicator = layout.findViewById(R.id.watch_indicator);
        holder.progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        holder.thumb.setRecycleBitmapWhenDetached(false);
        return holder;
    }

    public static class TvShowPosterHolder extends HorizontalListView.HorizontalViewHolder {
        public LoadingImageViewTvShow thumb;
        public View watchIndicator;
        public TextView titleView;
        public ProgressBar progressBar;

        public TvShowPosterHolder(View itemView) {
            super(itemView);
        }
    }
}
