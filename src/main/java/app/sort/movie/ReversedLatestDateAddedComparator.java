/*
 * Negates the parent result, so collections whose newest addition is most recent come first.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.MovieCollection;

public class ReversedLatestDateAddedComparator extends LatestDateAddedComparator {

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        return -super.compare(coll1, coll2);
    }
}
