/*
 * Feeds a horizontal home-screen list with TV show posters that are fetched page by page.
 * layoutItems starts a background fetch when every fetched show is already laid out and pages
 * remain. fetchPage requests the next page for listType, and onPostExecute appends the new shows
 * and republishes the list. bindItem sets the owned, watched and wanted indicators from
 * LibraryCache, decides title visibility from shownResults, and wires the poster callbacks and the
 * click listener. Item size comes from the home_nb_posters float resource, which also serves as
 * the visible ratio.
 */
package app.home.tvshow.poster;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;
import com.zendezo.fourhead.ui.HorizontalListView;
import com.zendezo.fourhead.ui.LoadingImageViewTvShow;

import app.adapter.BackgroundTask2;
import app.adapter.BackgroundTask;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.tmdb.task.ConfigRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TvShowPosterAdapter2 extends HorizontalListView.HorizontalAdapter {
    public final int listType;
    /**
     * Every show fetched so far, in page order; getAllItems returns this same list. It has no
     * initializer, so it must be assigned before setItems or layoutItems run.
     */
    public ArrayList<GetTvShowListResponse.TvShowResult> shows;
    /**
     * The current page fetch. A new one starts only when this is null or its status is FINISHED,
     * so this adapter runs one fetch at a time.
     */
    public BackgroundTask<Void, Void, Void> loadTask;
    /**
     * Shows whose poster drawable has been cleared at least once. Lookup uses equals, and add does
     * not check for duplicates.
     */
    public List<GetTvShowListResponse.TvShowResult> shownResults = new ArrayList<>();
    /**
     * Next page number to request, starting at 1. fetchPage advances it only after a successful
     * response.
     */
    public int nextPage = 1;
    /**
     * Page count from the most recent response; fetching stops once nextPage exceeds it.
     */
    public int totalPages;

    public TvShowPosterAdapter2(Context context, AppImageFetcher loader, int listType) {
        super(context, loader);
        this.listType = listType;
    }

    /**
     * Reads home_nb_posters as a float, resolving references, and lets HorizontalListView turn it
     * into the pixel width of one item.
     */
    public static int getPosterWidth(Context context) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return HorizontalListView.computeItemWidth(context, value.getFloat());
    }


    @Override
    public HorizontalListView.HorizontalViewHolder createViewHolder(LayoutInflater li, ViewGroup parent) {
        // Passes parent only for layout params; attachToRoot false leaves attaching the row to the
        // list.
        View v = li.inflate(R.layout.activity_home_fragment_tvshow_poster, parent, false);
        TvShowPosterHolder holder = new TvShowPosterHolder(v);

        holder.thumbView = (LoadingImageViewTvShow) v.findViewById(R.id.thumb);
        holder.ownIndicator = v.findViewById(R.id.own_indicator);
        holder.watchIndicator = v.findViewById(R.id.watch_indicator);
        holder.wantedIndicator = v.findViewById(R.id.wanted_indicator);
        holder.titleView = ((TextView) v.findViewById(R.id.title));
        holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        holder.thumbView.setRecycleBitmapWhenDetached(false);
        // The title listener is added once per holder and stays through recycling; the per-show
        // listener is swapped in bindItem instead.
        holder.thumbView.callbacks.add(new PosterTitleListener(this, v));

        return holder;
    }

    @Override
    public ArrayList<GetTvShowListResponse.TvShowResult> getAllItems() {
        return shows;
    }

    @Override
    public void setItems(ArrayList items) {
        if(items != null) shows.removeAll(items);

        super.setItems(shows);
    }

    @Override
    public float getVisibleRatio() {
        TypedValue value = new TypedValue();
        context.getResources().getValue(R.dimen.home_nb_posters, value, true);
        return value.getFloat();
    }

    @Override
    public int getItemHeight() {
        Resources res = context.getResources();
        int  margin = res.getDimensionPixelSize(R.dimen.margin_m);
        int posterWidth = getPosterWidth(context);
        // The poster area is the width minus both margins at a 2:3 aspect (height = 1.5 × width),
        // plus top and bottom margins. For example, a margin of 8 px and a width of 120 px give 16
        // + 104 × 1.5 = 172 px. The int cast drops any fraction.
        return (int) ( 2 * margin + (posterWidth - 2*margin) * 1.5);
    }

    @Override
    public int getItemWidth() {
        return getPosterWidth(context);
    }

    @Override
    public synchronized void layoutItems(int x) {
        // Fetches more only when the base adapter's items list is as long as shows (everything
        // fetched is laid out), pages remain, and no fetch is running. Because the method is
        // synchronized, two layout passes cannot both create a task.
        if (items.size() + 0 == shows.size() && nextPage <= totalPages
                && (loadTask == null || ((BackgroundTask2) loadTask).status == BackgroundTask2.TaskStatus.FINISHED)) {
            loadTask = new BackgroundTask<Void, Void, Void>() {
                List<GetTvShowListResponse.TvShowResult> results;

                @Override
                public Void doInBackground(Void... params) {
                    // fetchPage updates nextPage and totalPages. A failed request returns an empty
                    // list, so onPostExecute then adds nothing.
                    results = fetchPage();

                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    // Runs on the UI thread, merges the fetched page and republishes the full
                    // shows list. Uses equals to drop shows already fetched, so a show returned
                    // on two pages stays single.
                    results.removeAll(shows);
                    shows.addAll(results);
                    setItems(null);
                }
            };
            // The base layout below proceeds at once with the current items and does not wait for
            // this fetch.
            loadTask.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);

        }
        super.layoutItems(x);
    }

    public final ArrayList<GetTvShowListResponse.TvShowResult> fetchPage() {
        // The language preference defaults to "en". The default time zone ID is URL-encoded and
        // sent as the third request argument.
        String prefLanguage = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
        String iso = null;
        try {
            iso = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // cannot happen
        }


        try {
            // listType selects the list to request, and responses are read with the CACHE_NETWORK
            // policy.
            ConfigRequest<GetTvShowListResponse> request = new ConfigRequest<GetTvShowListResponse>(listType, GetTvShowListResponse.class, CachingRequest.CachePolicy.CACHE_NETWORK);
            GetTvShowListResponse response = request.execute(nextPage, prefLanguage, iso);
            // Advances only after execute returns, so a SourceException leaves nextPage unchanged
            // and the next fetch asks for the same page again.
            ++nextPage;
            totalPages = response.totalPages;

            return response.results;
        } catch (SourceException e) {
            // Errors are logged and turned into an empty list instead of propagating, so the
            // background task still ends normally.
            Log.e("HTMLAdapter", "Error", e);
            return new ArrayList<>(0);
        }
    }

    @Override
    public void bindItem(HorizontalListView.HorizontalViewHolder holder, AppImageFetcher loader, Object item) {
        TvShowPosterHolder posterHolder = (TvShowPosterHolder) holder;
        final GetTvShowListResponse.TvShowResult result = (GetTvShowListResponse.TvShowResult) item;

        // A show found in LibraryCache gets the watched mark only when it has episodes and all of
        // them are watched; otherwise it gets the owned mark. For example, 10 of 10 watched gives
        // watched, while 9 of 10 or 0 of 0 gives owned. Library shows never show the wanted mark.
        TvShow show = LibraryCache.getTvShowByGroupId(result.id);
        if (show != null) {
            if (show.episodeCount > 0 && show.episodeCount == show.watchedEpisodeCount) {
                posterHolder.watchIndicator.setVisibility(View.VISIBLE);
                posterHolder.ownIndicator.setVisibility(View.GONE);
            } else {
                posterHolder.ownIndicator.setVisibility(View.VISIBLE);
                posterHolder.watchIndicator.setVisibility(View.GONE);
            }
            posterHolder.wantedIndicator.setVisibility(View.GONE);
        } else {
            // A show not in the library shows neither owned nor watched; the wanted mark depends
            // on LibraryCache.getWantedMovie for the same id.
            posterHolder.ownIndicator.setVisibility(View.GONE);
            posterHolder.watchIndicator.setVisibility(View.GONE);

            if (LibraryCache.getWantedMovie(result.id) != null) {
                posterHolder.wantedIndicator.setVisibility(View.VISIBLE);
            } else {
                posterHolder.wantedIndicator.setVisibility(View.GONE);
            }
        }
        posterHolder.progressBar.setVisibility(View.GONE);

        posterHolder.titleView.setText(result.name);
        // The title starts visible only if this show's drawable was cleared before. Otherwise it
        // stays hidden until a drawable-cleared callback reveals it.
        if (shownResults.contains(result)) {
            posterHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            posterHolder.titleView.setVisibility(View.GONE);
        }
        // Removes the previous bind's listener first, so a recycled holder never records the
        // earlier show in shownResults.
        posterHolder.thumbView.callbacks.remove(posterHolder.watchedListener);
        posterHolder.watchedListener = new PosterWatchedListener(this, result, posterHolder);
        posterHolder.thumbView.callbacks.add(posterHolder.watchedListener);
        LoadingImageViewTvShow thumbView = posterHolder.thumbView;
        // The loader, the show and the artwork type are set before attachView, so the view has all
        // three when it is attached.
        thumbView.imageLoader = loader;
        thumbView.tvShowResult = result;
        thumbView.imageType = ArtworkType.poster;
        attachView(posterHolder, thumbView);

        // A new click listener on each bind captures the show currently in this row.
        posterHolder.itemView.setOnClickListener(new PosterClickListener(this, result, posterHolder));
    }

    public static class TvShowPosterHolder extends HorizontalListView.HorizontalViewHolder {
        public View ownIndicator;
        public View watchIndicator;
        public View wantedIndicator;
        public TextView titleView;
        public ProgressBar progressBar;
        public LoadingImageViewTvShow thumbView;
        public PosterWatchedListener watchedListener;

        public TvShowPosterHolder(View itemView) {
            super(itemView);
        }
    }
}
