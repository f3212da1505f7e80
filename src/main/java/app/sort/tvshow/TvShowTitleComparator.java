/*
 * Orders shows by title with a collator, after passing each title through
 * MediaUtils.applySortArticle with the movie_sort_without_article preference, which defaults to
 * true.
 */
package app.sort.tvshow;

import com.zendezo.fourhead.library.model.TvShow;

import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

/** Compare {@link TvShow} by their title, ignoring articles if the preference says so. */
public class TvShowTitleComparator implements Comparator<TvShow> {

	/**
	 * This is read once at construction, so a later preference change only affects comparators
	 * created afterwards.
	 */
	public final boolean ignoreArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
	public final CollatorComparator titleComparator = new CollatorComparator();

	public TvShowTitleComparator() {
	}

	@Override public int compare(TvShow lhs, TvShow rhs) {
		return titleComparator.compare(MediaUtils.applySortArticle(lhs.title, ignoreArticle),
		MediaUtils.applySortArticle(rhs.title, ignoreArticle));
	}
}
