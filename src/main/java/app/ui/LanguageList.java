/*
 * Supplies the language tabs of a movie category pager and the movies under each tab.
 * fetchCategories keeps only languages that hold at least one movie from the filtered movie list,
 * sorted by name. Each language is keyed by its ISO code, and getMoviesForCategory uses that key
 * to look up the language's movie ids and turn them into filtered, sorted movies.
 */
package app.ui;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;
import app.sort.LanguageNameComparator;
import com.zendezo.fourhead.library.PlayerInstanceDB;
import com.zendezo.fourhead.library.model.Language;
import com.zendezo.fourhead.library.model.Movie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LanguageList extends CategoryPagerFragment<Language> {
    @Override
    public List<Language> fetchCategories() {
        List<Language> lanugages;
        // The language list is copied under the library lock, so the later loops do not run over a
        // list that may change.
        synchronized (LibraryCache.instance) {
            lanugages = new ArrayList<>(LibraryCache.getLanguages());
        }

        // The set holds the xbmcId of every movie that passes the current filter, so each
        // membership test in the loop below is a hash lookup.
        HashSet<Integer> set = new HashSet<>();
        Iterator<Movie> iterator = MediaUtils.getFilteredMovies().iterator();
        while (iterator.hasNext()) {
            Movie mo = iterator.next();
            set.add(mo.xbmcId);
        }

        ArrayList<Language> languagesTemp = new ArrayList<>();
        Iterator<Language> languageIterator = lanugages.iterator();
        // A language is kept once its first id is found in the set. For example, a language
        // holding movies 4 and 9 is kept when only 9 passes the filter, and dropped when neither
        // does.
        while (languageIterator.hasNext()) {
            Language gen = languageIterator.next();
            synchronized (gen.movies) {
                Iterator<Integer> movieIdIterator = gen.movies.iterator();
                while (movieIdIterator.hasNext()) {
                    Integer id = movieIdIterator.next();
                    if (!set.contains(id)) {
                    } else {
                        languagesTemp.add(gen);
                        // The break keeps a language from being added once per matching movie.
                        break;
                    }
                }
            }
        }

        MediaUtils.sortSafely(languagesTemp, new LanguageNameComparator());
        return languagesTemp;
    }

    @Override
    public Serializable getCategoryId(Language category) {
        // The ISO code is the key that getMoviesForCategory receives back, so it must match the
        // keys of movieLanguages.
        return category.isoCode;
    }

    @Override
    public List<Movie> getMoviesForCategory(Serializable categoryId) {
        // The id must be the String code returned by getCategoryId, or the cast throws.
        String code = (String)categoryId;
        ArrayList<Movie> movies = new ArrayList<>();
        synchronized (LibraryCache.instance) {
            PlayerInstanceDB db = LibraryCache.instance;
            Language lang = null;
            if (db != null) {
                lang = db.movieLanguages.get(code);
            }

            if (lang != null) {
                db = LibraryCache.instance;
                Language l = null;
                if (db != null) {
                    l = db.movieLanguages.get(code);
                }
                Iterator iterator = l.movies.iterator();

                while (iterator.hasNext()) {
                    Integer movieId = (Integer)iterator.next();
                    // Ids with no movie in the cache are skipped, not added as nulls.
                    Movie movie = LibraryCache.getMovie(movieId);
                    if (movie != null) {
                        movies.add(movie);
                    }
                }

            }
        }
        // The same filter and sort used for the other views is applied to the result.
        return MediaUtils.filterAndSortMovies(movies);
    }

    @Override
    public String getCategoryTitle(Language category) {
        return category.name;
    }

    @Override
    public int getScreenId() {
        return R.id.movie_languages;
    }

    @Override
    public PrefKey getScreen() {
        return PrefKey.language_page_number;
    }
}
