/*
 * Shows the movies of one collection, chosen by the "coll_id" argument, as a grid. fetchItems asks
 * TMDB for the collection in the preferred language, orders its parts by release date and merges
 * in library movies of the same collection, tagging matches with their library id; when the
 * request fails it falls back to the library's own collection. Title changes are posted with
 * runOnUiThread. With the "lib" argument set, the grid masks movies the library lacks.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CachingRequest;
import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.home.holder.DetailViewHolder;
import app.library.provider.LibraryCache;
import app.sort.MovieRankAscComparator;
import app.tmdb.task.ConfigRequest;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.tmdb.model.Collection;
import com.zendezo.fourhead.tmdb.response.GetMovieListResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MovieCollectionFragment extends MoviesTmdbGridFragment {
    /**
     * Read from the "lib" argument in onCreate; when true, bindItem masks movies not found in the
     * library.
     */
    public boolean libraryMode;

    @Override
    public int getScreenId() { return R.id.movie_collection; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.libraryMode = getArguments().getBoolean("lib");
        MovieGridAdapter adapter = new CollectionGridAdapter();
        // Holders of an adapter set earlier are recycled before it is replaced.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    @Override
    public List<GetMovieListResponse.MovieResult> fetchItems() {
        // Returns null, not an empty list, while the library cache is not ready.
        if (app.library.provider.LibraryCache.isReady()) {
            int collectionId = getArguments().getInt("coll_id");
            List<GetMovieListResponse.MovieResult> tmdbMovies = null;
            try {
                // The collection is fetched by id in the preferred TMDB language, "en" when unset,
                // under the CACHE_NETWORK policy.
                final Collection collection = (Collection) new ConfigRequest(R.string.tmdb_rest_get_collection_by_id, Collection.class, CachingRequest.CachePolicy.CACHE_NETWORK)
                        .execute(collectionId, MediaUtils.getStringPref(PrefKey.tmdb_preferred_language, "en"));
                Activity activity = getActivity();
                if (activity != null) {
                    Runnable titleRunnable = new Runnable() {
                        @Override
                        public void run() {
                            activity.setTitle(collection.name);
                        }
                    };
                    activity.runOnUiThread(titleRunnable);
                }
                // tmdbMovies stays null if the request throws, which selects the library-only path
                // below.
                tmdbMovies = collection.parts;
                // Oldest release first, undated entries last and sorted by title
                MediaUtils.sortSafely(tmdbMovies, new Comparator<GetMovieListResponse.MovieResult>() {
                    public final CollatorComparator collator = new CollatorComparator();

                    @Override
                    public int compare(GetMovieListResponse.MovieResult left, GetMovieListResponse.MovieResult right) {
                        // Both dated: earlier date first, with title breaking ties, e.g. 1999
                        // before 2001. One undated: the dated one first. Both undated: by title
                        // through the collator.
                        if (left.releaseDate != null && right.releaseDate != null) {
                            int cmp = left.releaseDate.compareTo(right.releaseDate);
                            return cmp != 0 ?  cmp : this.collator.compare(left.title, right.title);
                        } else if (left.releaseDate == null) {
                            return right.releaseDate != null ? 1 : this.collator.compare(left.title, right.title);
                        } else {
                            return -1;
                        }
                    }
                });
            } catch (SourceException suppressed) { }
            final MovieCollection movieCollection = LibraryCache.getMovieCollection(collectionId);
            ArrayList<Movie> localMovies = new ArrayList<>();
            if (movieCollection != null) {
                // The movie list is scanned under its own lock, keeping library movies whose TMDB
                // id is in the collection.
                synchronized (LibraryCache.getMovies()) {
                    for (Movie movie : LibraryCache.getMovies()) {
                        if (movie != null && movieCollection.movieIds.contains(movie.tmdbId)) {
                            localMovies.add(movie);
                        }
                    }
                }
            }
            // Sorted by MovieRankAscComparator; this order is kept only in the library-only
            // result, since the merge follows the TMDB order.
            MediaUtils.sortSafely(localMovies, (Comparator) new MovieRankAscComparator());
            if (tmdbMovies != null) {
                ArrayList<GetMovieListResponse.MovieResult> results = new ArrayList<>();
                // Each TMDB part is matched by id against the remaining library movies; every
                // match adds a copy carrying the library id and is removed so it cannot match
                // again, and an unmatched part is added unchanged. Library movies absent from the
                // parts are left out. E.g. parts [10, 20] and library [20] give 10 as is and 20
                // with its library id.
                for (GetMovieListResponse.MovieResult next : tmdbMovies) {
                    Iterator<Movie> it1 = localMovies.iterator();
                    boolean found = false;
                    while (it1.hasNext()) {
                        Movie localMovie = it1.next();
                        if (localMovie.tmdbId.intValue() == next.id) {
                            GetMovieListResponse.MovieResult newResult = new GetMovieListResponse.MovieResult(next);
                            newResult.unmappedInteger = localMovie.xbmcId;
                            results.add(newResult);
                            it1.remove();
                            found = true;
                        }
                    }
                    if (!found) {
                        results.add(next);
                    }
                }
                return results;
            }
            // Library-only path: the title comes from the library collection and each movie
            // becomes a result with its TMDB id, thumbnail as poster, fanart as backdrop, title
            // and library id.
            Activity activity2 = getActivity();
            if (activity2 != null && movieCollection != null) {
                Runnable titleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        activity2.setTitle(movieCollection.name);
                    }
                };
                activity2.runOnUiThread(titleRunnable);
            }
            ArrayList<GetMovieListResponse.MovieResult> result = new ArrayList<>();
            for (Movie mr : localMovies) {
                GetMovieListResponse.MovieResult newMr = new GetMovieListResponse.MovieResult();
                newMr.id = mr.tmdbId;
                newMr.posterPath = mr.thumbnail;
                newMr.backdropPath = mr.fanart;
                newMr.title = mr.title;
                newMr.unmappedInteger = mr.xbmcId;
                result.add(newMr);
            }
            return result;
        }
        return null;
    }

    /**
     * Both holder factories attach the missing_mask view as the placeholder that bindItem shows or
     * hides.
     */
    public class CollectionGridAdapter extends MovieGridAdapter {
        public CollectionGridAdapter() {
            super();
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DetailViewHolder holder = super.inflateHolder(parent, viewType);
            holder.placeholderView = holder.itemView.findViewById(R.id.missing_mask);
            return holder;
        }

        @Override
        public void bindItem(DetailViewHolder holder, GetMovieListResponse.MovieResult result) {
            super.bindItem(holder, result);
            // Outside library mode the placeholder is left as inflated; inside it, a movie with no
            // library entry for its id shows the mask and hides the overlay.
            if (MovieCollectionFragment.this.libraryMode) {
                if (app.library.provider.LibraryCache.getMovieByGroupId(result.id) == null) {
                    holder.placeholderView.setVisibility(View.VISIBLE);
                    holder.overlayView.setVisibility(View.GONE);
                    return;
                }
                holder.placeholderView.setVisibility(View.GONE);
            }
        }

        @Override
        public DetailViewHolder inflateHolder(ViewGroup parent, int viewType) {
            DetailViewHolder holder = super.inflateHolder(parent, viewType);
            holder.placeholderView = holder.itemView.findViewById(R.id.missing_mask);
            return holder;
        }
    }
}
