/*
 * Orders movie collections by name after optionally stripping a leading article, compared with
 * CollatorComparator.
 */
package app.sort.movie;

import com.zendezo.fourhead.library.model.MovieCollection;

import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

public class TitleComparator implements Comparator<MovieCollection> {

    public final boolean ignoreArticle;

    public final CollatorComparator collator;

    public TitleComparator() {
        ignoreArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
        collator = new CollatorComparator();
    }

    @Override
    public int compare(MovieCollection coll1, MovieCollection coll2) {
        // Unlike the album and song comparators, the article-adjusted name is recomputed on every
        // call rather than cached on the collection.
        return collator.compare(MediaUtils.applySortArticle(coll1.name, ignoreArticle), MediaUtils.applySortArticle(coll2.name, ignoreArticle));
    }
}
