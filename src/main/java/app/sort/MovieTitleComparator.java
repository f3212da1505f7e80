/*
 * Orders Movie objects by the title that MediaUtils.pickMovieTitle picks, compared with a
 * CollatorComparator. The other movie comparators in this package build one of these to break
 * ties.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

public class MovieTitleComparator implements Comparator<Movie> {
    public final boolean ignoreArticle;
    public final CollatorComparator collator;

    public MovieTitleComparator() {
        // The movie_sort_without_article preference (default true) is read once here and passed to
        // every pickMovieTitle call, so a changed setting needs a new comparator.
        ignoreArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
        collator = new CollatorComparator();
    }

    @Override
    public int compare(Movie lhs, Movie rhs) {
        String ltitle = MediaUtils.pickMovieTitle(lhs, ignoreArticle);
        String rtitle = MediaUtils.pickMovieTitle(rhs, ignoreArticle);

        return collator.compare(ltitle, rtitle);
    }
}
