/*
 * Orders songs by title with an optional leading article removed, compared through
 * CollatorComparator.
 */
package app.sort.song;

import com.zendezo.fourhead.library.model.MusicSong;

import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

public class SongTitleComparator implements Comparator {

    public final boolean ignoreArticle;
    public final CollatorComparator collator;

    public SongTitleComparator() {
        // The article setting is read once at construction, with a default of true.
        this.ignoreArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
        this.collator = new CollatorComparator();
    }

    @Override
    public int compare(Object o1, Object o2) {
        MusicSong s1 = (MusicSong)o1;
        MusicSong s2 = (MusicSong)o2;
        // The derived title is cached on the song, so later comparisons and other comparators
        // reuse it without recomputing.
        if (s1.sortTitle == null) {
            s1.sortTitle = MediaUtils.applySortArticle(s1.title, ignoreArticle);
        }
        if (s2.sortTitle == null) {
            s2.sortTitle = MediaUtils.applySortArticle(s2.title, ignoreArticle);
        }
        return collator.compare(s1.sortTitle, s2.sortTitle);
    }
}
