/*
 * Same artist-then-title ordering as the forward comparator, except artist names run in reverse
 * collation order while titles within one artist stay ascending.
 */
package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;

import app.library.provider.LibraryCache;
import app.sort.artist.ReversedArtistNameComparator;

import java.util.Comparator;

public class AlbumByArtistReverseComparator implements Comparator {

    public final Comparator<MusicAlbum> albumComparator = new AlbumTitleComparator();
    public final Comparator<MusicArtist> artistComparator = new ReversedArtistNameComparator();

    /**
     * Null when no artist id is listed; only the first id is resolved through LibraryCache.
     */
    public final MusicArtist firstArtist(MusicAlbum album) {
        return album.artistIds == null || album.artistIds.isEmpty()
                ? null
                : LibraryCache.getArtist(album.artistIds.get(0));
    }

    @Override
    public int compare(Object o1, Object o2) {
        MusicAlbum a1 = (MusicAlbum)o1;
        MusicAlbum a2 = (MusicAlbum)o2;
        MusicArtist artist1 = firstArtist(a1);
        MusicArtist artist2 = firstArtist(a2);
        if (artist1 != null && artist2 != null) {
            int c = artistComparator.compare(artist1, artist2);
            if (c == 0) {
                c = albumComparator.compare(a1, a2);
            }
            return c;
        }
        else if (artist1 == null && artist2 == null) {
            // Both artists missing: treated as equal, with no title comparison.
            return 0;
        }
        else {
            // Albums lacking an artist still go last despite the reversed name order: artist2
            // present yields 1, moving o1 after o2.
            return artist2 != null ? 1 : -1;
        }
    }
}
