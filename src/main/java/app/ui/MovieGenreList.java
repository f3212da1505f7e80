/*
 * Supplies the genre tabs of a movie category pager and the movies under each genre.
 * fetchCategories keeps only genres that hold at least one movie from the filtered movie list,
 * sorted by genre name. Each genre is keyed by its id, and getMoviesForCategory turns that genre's
 * movie ids into filtered, sorted movies.
 */
package app.ui;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import app.sort.MovieGenreNameComparator;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieGenre;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MovieGenreList extends CategoryPagerFragment<MovieGenre> {
    @Override
    public List<MovieGenre> fetchCategories() {
        List<MovieGenre> gens;
        // Here the copy is made under the genre list's own lock, not under LibraryCache.instance.
        synchronized (LibraryCache.getMovieGenres()) {
            gens = new ArrayList<>(LibraryCache.getMovieGenres());
        }

        // The xbmcId of every movie passing the current filter is gathered once, so each genre
        // check is a set lookup.
        HashSet<Integer> ids = new HashSet<>();
        for (Movie mo: MediaUtils.getFilteredMovies()) {
            ids.add(mo.xbmcId);
        }

        ArrayList<MovieGenre> genresTemp = new ArrayList<>();
        for (MovieGenre gen: gens) {
            synchronized (gen.movies) {
                // The first filtered movie found keeps the genre and stops the scan. A genre with
                // movies 3 and 7 is kept if only 7 passes the filter.
                for (Integer id: gen.movies) {
                    if (ids.contains(id)) {
                        genresTemp.add(gen);
                        break;
                    }
                }
            }
        }

        MediaUtils.sortSafely(genresTemp, new MovieGenreNameComparator());

        return genresTemp;
    }

    @Override
    public Serializable getCategoryId(MovieGenre category) {
        // The genre id is the key that comes back in getMoviesForCategory, so the two methods must
        // agree on it.
        return category.id;
    }

    @Override
    public List<Movie> getMoviesForCategory(Serializable categoryId) {
        // The id must arrive as an Integer, or the cast or unboxing fails.
        int id = (Integer)categoryId;
        ArrayList<Movie> movies = new ArrayList<>();
        synchronized (LibraryCache.instance) {
            // An unknown genre id yields an empty list, which is still passed through
            // filterAndSortMovies.
            if (LibraryCache.getMovieGenre(id) != null) {
                for (Integer movieId: LibraryCache.getMovieGenre(id).movies) {
                    Movie movie = LibraryCache.getMovie(movieId);
                    // Movie ids missing from the cache are skipped.
                    if (movie != null) {
                        movies.add(movie);
                    }
                }
            }
        }
        return MediaUtils.filterAndSortMovies(movies);
    }

    @Override
    public String getCategoryTitle(MovieGenre category) {
        return category.name;
    }

    @Override
    public int getScreenId() {
        return R.id.movie_genres;
    }

    @Override
    public PrefKey getScreen() {
        return PrefKey.genre_page_number;
    }
}
