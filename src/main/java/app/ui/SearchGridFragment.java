/*
 * Searches TMDB for the query in the fragment arguments and shows the hits with spanCount 1.
 * onCreate maps the EXTRA_PAGE argument to a search endpoint string id and installs a
 * ResultAdapter. fetchItems starts one ConfigPreloadTask for the encoded query, waits for its
 * response and keeps the list in results. ResultAdapter.bindItem then draws each hit by its
 * mediaType, loading artwork through the shared imageLoader.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.PrefKey;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.home.holder.ExtendedViewHolder;
import app.tmdb.task.ConfigPreloadTask;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.response.FindByNameResponse;
import com.zendezo.fourhead.ui.ImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchGridFragment extends GridFragment<FindByNameResponse.FindResult, ExtendedViewHolder> {

    private static final String TAG = "SearchRGridFragment";
    /**
     * String resource id of the search endpoint; fetchItems compares against these ids to decide
     * which mediaType to stamp on results.
     */
    public int searchType;
    public AppImageFetcher imageLoader;
    /**
     * Null until a fetch finishes; once set, even to the empty fallback, later fetchItems calls
     * return this same list without querying again.
     */
    public List<FindByNameResponse.FindResult> results;
    /**
     * Created at most once while null, so repeated fetchItems calls wait on the same task instead
     * of starting new ones.
     */
    public ConfigPreloadTask<FindByNameResponse> request;
    public View progressView;
    public View emptyView;

    public SearchGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Bundle.getInt gives 0 when EXTRA_PAGE is absent, so a missing page runs the movie
        // search; 2 selects the person search and any value outside 0 to 2, such as 7, reaches the
        // multi search.
        int nType = getArguments().getInt("EXTRA_PAGE");
        switch (nType) {
            case 0:
                searchType = R.string.tmdb_rest_search_movie;
                break;
            case 1:
                searchType = R.string.tmdb_rest_search_tv;
                break;
            case 2:
                searchType = R.string.tmdb_rest_search_person;
                break;
            default:
                searchType = R.string.tmdb_rest_search_multi;
                break;
        }

        // One column of square items: width and height both take the list_big_icon_height
        // dimension.
        spanCount = 1;
        itemHeight = itemWidth = getResources().getDimensionPixelSize(R.dimen.list_big_icon_height);

        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);
        ResultAdapter newAdapter = new ResultAdapter();
        // A freshly built adapter always differs from an existing one, so any previous adapter has
        // its holders recycled before it is replaced.
        if (adapter != null && adapter != newAdapter) {
            adapter.recycleAllHolders();
        }
        adapter = newAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = root.findViewById(R.id.empty);
        progressView = root.findViewById(R.id.progress_circular);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        return root;
    }

    @Override
    public long getTotalCount() {
        return 0L;
    }

    @Override
    public void onResume() {
        super.onResume();
        final MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null)
            activity.refreshBars();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the last visible row and copies all arguments, such as query and EXTRA_PAGE, into
        // the state bundle.
        savedInstanceState.putInt("lastVisible", layoutManager.findLastVisibleItemPosition());
        savedInstanceState.putAll(getArguments());
    }

    @Override
    public void handleMenuItem(MenuItem menuItem) {

    }

    @Override
    public List<FindByNameResponse.FindResult> fetchItems() {
        try {
            String query = getArguments().getString("query");
            // A blank query never starts a request, leaving request and results null, so the empty
            // fallback below is returned.
            if (request == null && !MediaUtils.isBlank(query)) {
                // The encoded form is used both for the cache-age lookup and as the task argument;
                // URLEncoder turns a space into '+'.
                query = URLEncoder.encode(query, "UTF-8");
                // The age limit 1000*60*60*24*14 is 1,209,600,000 ms, below the int maximum of
                // 2,147,483,647, so the int product does not overflow.
                CachingRequest.CachePolicy cachePolicy;
                // Prefer the cached response while it is less than two weeks old
                if (MediaUtils.getCacheAgeMillis(searchType, query) < 1000 * 60 * 60 * 24 * 14)
                    cachePolicy = CachingRequest.CachePolicy.CACHE_NETWORK;
                else
                    cachePolicy = CachingRequest.CachePolicy.NETWORK_CACHE;
                request = new ConfigPreloadTask<FindByNameResponse>(searchType, FindByNameResponse.class, cachePolicy);
                // Falls back to "en" when the language preference is unset; it is passed as the
                // task's second argument after the query.
                final String language = MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en");
                request.executeOnExecutor(BackgroundTask2.GET, query, language);
            }
            if (results == null && request != null) {
                // request.get() waits for the task's response; an interruption makes fetchItems
                // return null, and any other failure leaves results null.
                results = request.get().results;
                if (results != null && !results.isEmpty()) {
                    String mediaTypeString;
                    // For the three single-type searches every result is stamped with the matching
                    // mediaType so bindItem picks the right branch; multi search results keep the
                    // mediaType they already carry.
                    if (searchType == R.string.tmdb_rest_search_movie)
                        mediaTypeString = "movie";
                    else if (searchType == R.string.tmdb_rest_search_tv)
                        mediaTypeString = "tv";
                    else if (searchType == R.string.tmdb_rest_search_person)
                        mediaTypeString = "person";
                    else
                        mediaTypeString = null;
                    if (mediaTypeString != null)
                        for (FindByNameResponse.FindResult result : results) {
                            result.mediaType = mediaTypeString;
                        }
                }
            }

        } catch (InterruptedException e) {
            return null;
        } catch (final Exception exception) {
            // Errors are logged and shown as a toast on the UI thread only while the activity is
            // alive; execution then continues to the fallback below.
            final Activity currentActivity = getActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e(TAG, "Error", exception);
                        Toast.makeText(currentActivity, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // Apart from the interrupted case, the method never returns null: a blank query or failed
        // response becomes an empty list.
        if (results == null)
            results = new ArrayList<FindByNameResponse.FindResult>(1);
        final Activity currentActivity = getActivity();
        // Posted through runOnUiThread so the view changes run on the UI thread; it hides the
        // progress view and shows emptyView whatever results holds, and is skipped once the
        // activity is gone or finishing.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    emptyView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                }
            });
        }

        return results;
    }

    /**
     * Binds FindResult items into ExtendedViewHolder rows, keyed by the result id and using the
     * fragment's imageLoader.
     */
    public class ResultAdapter extends GridFragment<FindByNameResponse.FindResult, ExtendedViewHolder>.GridAdapter {
        public final SearchGridFragment owner = SearchGridFragment.this;

        @Override
        public long getItemKey(FindByNameResponse.FindResult item) {
            return ((FindByNameResponse.FindResult) item).id;
        }

        @Override
        public void bindItem(ExtendedViewHolder viewHolder, final FindByNameResponse.FindResult dataObject) {
            ExtendedViewHolder holder = (ExtendedViewHolder) viewHolder;
            FindByNameResponse.FindResult result = (FindByNameResponse.FindResult) dataObject;
            // Backdrops load as fanart, and posters and profile images as poster; the chosen type
            // is also stored as the poster view's tag.
            ArtworkType fanart = ArtworkType.fanart;
            ArtworkType useIcon = ArtworkType.poster;
            // Person rows show only the name and profile image, with every status icon and the
            // rating overlay hidden.
            if ("person".equals(result.mediaType)) {
                holder.nameView.setText(result.name);
                holder.titleView.setVisibility(View.GONE);
                holder.watchedIcon.setVisibility(View.GONE);
                holder.favoriteIcon.setVisibility(View.GONE);
                holder.wantedIcon.setVisibility(View.GONE);
                holder.rootOverlay.setVisibility(View.GONE);
                imageLoader.loadPerson(result.id, result.profilePath, holder.posterView, useIcon);
                holder.posterView.setTag(useIcon);
            } else if ("movie".equals(result.mediaType)) {
                holder.nameView.setText(result.title);
                holder.favoriteIcon.setVisibility(View.GONE);
                // The library lookup by result id decides the icons: a library movie shows
                // wantedIcon and shows watchedIcon when playCount > 0, while a movie outside the
                // library shows only favoriteIcon, and only when it is on the wanted list.
                Movie movie = LibraryCache.getMovieByGroupId(result.id);
                if (movie != null) {
                    holder.wantedIcon.setVisibility(View.VISIBLE);
                    if (movie.playCount > 0) {
                        holder.watchedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.watchedIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.watchedIcon.setVisibility(View.GONE);
                    holder.wantedIcon.setVisibility(View.GONE);
                    if (LibraryCache.getWantedMovie(result.id) != null)
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                    else
                        holder.favoriteIcon.setVisibility(View.GONE);
                }
                // The original title counts only when present and different from the title. With
                // year 1999 and a differing original title the subtitle is "1999 • " plus that
                // title, a matching original title gives just "1999", and no date with no distinct
                // original title hides the subtitle.
                String originalTitle = MediaUtils.isBlank(result.originalTitle) || result.originalTitle.equals(result.title) ? null : result.originalTitle;
                String releaseYear = (result.releaseDate != null ? new StringBuilder().append(result.releaseDate.get(Calendar.YEAR)).toString() : null);
                holder.titleView.setVisibility(View.VISIBLE);
                if (releaseYear != null && originalTitle != null)
                    holder.titleView.setText(releaseYear + " • " + originalTitle);
                else if (result.releaseDate != null)
                    holder.titleView.setText(releaseYear);
                else if (originalTitle != null)
                    holder.titleView.setText(originalTitle);
                else
                    holder.titleView.setVisibility(View.GONE);
                // Library ratings take precedence; otherwise the TMDB vote average is shown only
                // when above 0, and the overlay is hidden when neither applies.
                if (movie != null) {
                    MediaUtils.bindMovieRatings(movie, holder.countView, holder.dateView, holder.ratingView, holder.voteView, false);
                    holder.rootOverlay.setVisibility(View.VISIBLE);
                } else if (result.voteAverage > 0) {
                    MediaUtils.bindTmdbRating((float) result.voteAverage, holder.countView, holder.dateView, holder.ratingView, holder.voteView, false);
                    holder.rootOverlay.setVisibility(View.VISIBLE);
                } else {
                    holder.rootOverlay.setVisibility(View.GONE);
                }
                // A backdrop is preferred; without one the poster path is loaded under the poster
                // type.
                if (!MediaUtils.isBlank(result.backdropPath)) {
                    imageLoader.loadMovieById(result.id, fanart, result.backdropPath, holder.posterView);
                    holder.posterView.setTag(fanart);
                } else {
                    imageLoader.loadMovieById(result.id, useIcon, result.posterPath, holder.posterView);
                    holder.posterView.setTag(useIcon);
                }
            } else {
                // Any other mediaType, including tv and null, is bound as a TV show using name,
                // originalName and firstAirDate.
                holder.nameView.setText(result.name);
                TvShow tvShow = LibraryCache.getTvShowByGroupId(result.id);
                if (tvShow != null) {
                    holder.wantedIcon.setVisibility(View.VISIBLE);
                    // A show counts as watched when both counts match, e.g. 10 of 10; a show with
                    // 0 of 0 also matches.
                    if (tvShow.episodeCount == tvShow.watchedEpisodeCount) {
                        holder.watchedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.watchedIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.watchedIcon.setVisibility(View.GONE);
                    holder.wantedIcon.setVisibility(View.GONE);
                }
                // favoriteIcon is always hidden for shows because only movies are checked against
                // the wanted list.
                holder.favoriteIcon.setVisibility(View.GONE);
                String originalTitle = MediaUtils.isBlank(result.originalName) || result.originalName.equals(result.name) ? null : result.originalName;
                String releaseYear = result.firstAirDate != null ? new StringBuilder().append(result.firstAirDate.get(Calendar.YEAR)).toString() : null;
                holder.titleView.setVisibility(View.VISIBLE);
                if (releaseYear != null && originalTitle != null)
                    holder.titleView.setText(releaseYear + " • " + originalTitle);
                else if (result.firstAirDate != null)
                    holder.titleView.setText(releaseYear);
                else if (originalTitle != null)
                    holder.titleView.setText(originalTitle);
                else
                    holder.titleView.setVisibility(View.GONE);
                if (tvShow != null) {
                    MediaUtils.bindShowRatings(tvShow, holder.countView, holder.dateView, holder.ratingView, holder.voteView, false);
                    holder.rootOverlay.setVisibility(View.VISIBLE);
                } else if (result.voteAverage > 0) {
                    MediaUtils.bindTmdbRating((float) result.voteAverage, holder.countView, holder.dateView, holder.ratingView, holder.voteView, false);
                    holder.rootOverlay.setVisibility(View.VISIBLE);
                } else {
                    holder.rootOverlay.setVisibility(View.GONE);
                }
                if (!MediaUtils.isBlank(result.backdropPath)) {
                    imageLoader.loadTvShowById(result.id, fanart, result.backdropPath, holder.posterView);
                    holder.posterView.setTag(fanart);
                } else {
                    imageLoader.loadTvShowById(result.id, useIcon, result.posterPath, holder.posterView);
                    holder.posterView.setTag(useIcon);
                }
            }
        }

        @Override
        public ExtendedViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            // Returns null when the fragment has no activity, so no row is inflated.
            ExtendedViewHolder holder = null;
            Activity currentActivity = getActivity();
            if (currentActivity != null) {
                View itemLayoutView = currentActivity.getLayoutInflater().inflate(R.layout.activity_search_tmdb_grid_result, p1, false);
                holder = new ExtendedViewHolder(itemLayoutView);
                holder.posterView = (ImageView) itemLayoutView.findViewById(R.id.thumb);
                holder.nameView = (TextView) itemLayoutView.findViewById(R.id.title);
                holder.titleView = (TextView) itemLayoutView.findViewById(R.id.subtitle);
                // Field names and view ids differ: favoriteIcon holds wanted_indicator and
                // wantedIcon holds own_indicator, matching how bindItem uses them as wanted and
                // in-library markers.
                holder.watchedIcon = (android.widget.ImageView) itemLayoutView.findViewById(R.id.watch_indicator);
                holder.favoriteIcon = (android.widget.ImageView) itemLayoutView.findViewById(R.id.wanted_indicator);
                holder.wantedIcon = (android.widget.ImageView) itemLayoutView.findViewById(R.id.own_indicator);

                // rootOverlay is the rating container bindItem shows or hides; the four text views
                // inside it are filled by the MediaUtils rating binders.
                holder.rootOverlay = itemLayoutView.findViewById(R.id.movie_ratings);
                holder.dateView = (TextView) itemLayoutView.findViewById(R.id.movie_rating);
                holder.countView = (TextView) itemLayoutView.findViewById(R.id.movie_rating_label);
                holder.voteView = (TextView) itemLayoutView.findViewById(R.id.movie_critic);
                holder.ratingView = (TextView) itemLayoutView.findViewById(R.id.movie_critic_label);

                holder.posterView.setRecycleBitmapWhenDetached(false);
                // Each row gets its own SearchResultClickListener holding this adapter and the
                // holder.
                holder.itemView.setOnClickListener(new SearchResultClickListener(this, holder));
            }
            return holder;
        }

        @Override
        public void onViewRecycled(ExtendedViewHolder holder) {
            ExtendedViewHolder pos = (ExtendedViewHolder) holder;
            // Clearing the drawable keeps a recycled row from showing the previous result's image
            // until bindItem loads the new one.
            pos.posterView.setImageDrawable(null);
        }
    }
}
