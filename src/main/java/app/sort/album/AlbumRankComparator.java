package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;

import java.util.Comparator;

/**
 * Compares albums by rank.  Lower-ranked items are positioned closer to the beginning.
 * Unranked items rank to the end.
 */
public class AlbumRankComparator implements Comparator {

    public final Comparator<MusicAlbum> titleComparator = new AlbumTitleComparator();

    @Override
    public int compare(Object o1, Object o2) {
        MusicAlbum a1 = (MusicAlbum)o1;
        MusicAlbum a2 = (MusicAlbum)o2;
        // Rank 0 means unranked and is mapped to Integer.MAX_VALUE so it sorts after every
        // positive rank. For example, 0 against 3 gives MAX_VALUE - 3, which is positive.
        int rr1 = a1.year == 0 ? Integer.MAX_VALUE : a1.year;
        int rr2 = a2.year == 0 ? Integer.MAX_VALUE : a2.year;
        int c = rr1 - rr2;
        // Equal ranks, including two unranked albums, fall back to title ascending.
        if (c == 0) {
            c = titleComparator.compare(a1, a2);
        }
        return c;
    }

}
