/*
 * Reverses MovieTitleComparator by negating the collator result, reusing the ignoreArticle setting
 * and the collator built by the parent constructor.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Movie;

import api.couchpotato.MediaUtils;

public class MovieTitleDescComparator extends MovieTitleComparator {
    @Override
    public int compare(Movie lhs, Movie rhs) {
        String ltitle = MediaUtils.pickMovieTitle(lhs, ignoreArticle);
        String rtitle = MediaUtils.pickMovieTitle(rhs, ignoreArticle);

        return -collator.compare(ltitle, rtitle);
    }
}
