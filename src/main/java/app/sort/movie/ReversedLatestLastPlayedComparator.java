/*
 * Negates the parent result, so least recently played collections, and never-played ones at -1,
 * come first.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.MovieCollection;

public class ReversedLatestLastPlayedComparator extends LatestLastPlayedComparator {

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        return -super.compare(coll1, coll2);
    }
}
