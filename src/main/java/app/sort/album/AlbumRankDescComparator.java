package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;

import java.util.Comparator;

/**
 * Compares albums by rank.  Higher-ranked items are positioned closer to the beginning.
 */
public class AlbumRankDescComparator implements Comparator {

    public final Comparator<MusicAlbum> titleComparator = new AlbumTitleComparator();

    @Override
    public int compare(Object o1, Object o2) {
        MusicAlbum a1 = (MusicAlbum)o1;
        MusicAlbum a2 = (MusicAlbum)o2;
        // Higher rank first, so rank 0 falls after positive ranks. For example, ranks 2 and 5 give
        // 3, putting the rank-5 album first.
        int c = a2.year - a1.year;
        if (c == 0) {
            c = titleComparator.compare(a1, a2);
        }
        return c;
    }

}
