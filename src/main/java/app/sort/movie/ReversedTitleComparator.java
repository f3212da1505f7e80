/*
 * Negates the parent's article-aware name comparison to list collections in reverse collation
 * order.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.MovieCollection;

public class ReversedTitleComparator extends TitleComparator {

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        return -super.compare(coll1, coll2);
    }
}
