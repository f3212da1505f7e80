/*
 * Orders albums by a sort title derived from the title, optionally with a leading article removed,
 * compared through CollatorComparator.
 */
package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;

import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;

import java.util.Comparator;

/**
 * Compares albums by title.  Lower-ranked items are positioned closer to the beginning.
 */
public class AlbumTitleComparator implements Comparator {

    public final boolean ignoreArticle;
    public final CollatorComparator collator;

    public AlbumTitleComparator() {
        // Read once per instance with a default of true; a later preference change affects only
        // comparators created afterwards.
        this.ignoreArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
        this.collator = new CollatorComparator();
    }

    @Override
    public int compare(Object o1, Object o2) {
        MusicAlbum a1 = (MusicAlbum)o1;
        MusicAlbum a2 = (MusicAlbum)o2;
        // The derived title is cached on the album object itself, so it is computed once and later
        // comparators reuse it even if their article setting differs.
        if (a1.sortTitle == null) {
            a1.sortTitle = MediaUtils.applySortArticle(a1.title, ignoreArticle);
        }
        if (a2.sortTitle == null) {
            a2.sortTitle = MediaUtils.applySortArticle(a2.title, ignoreArticle);
        }
        return collator.compare(a1.sortTitle, a2.sortTitle);
    }
}
