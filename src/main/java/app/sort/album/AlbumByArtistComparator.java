/*
 * Orders albums by the name of each album's first listed artist, breaking ties on album title; the
 * artist is looked up through LibraryCache on every comparison.
 */
package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;

import app.library.provider.LibraryCache;
import app.sort.artist.ArtistNameComparator;

import java.util.Comparator;

/**
 * Compares albums by artist and then album title.
 * Lower-ranked items are positioned closer to the beginning.
 * Null values rank to the end.
 */
public class AlbumByArtistComparator implements Comparator {

    public final Comparator<MusicAlbum> albumComparator = new AlbumTitleComparator();
    public final Comparator<MusicArtist> artistComparator = new ArtistNameComparator();

    /**
     * Returns null when the album lists no artist ids; otherwise resolves only the first id, so
     * additional artists never affect the ordering.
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
            // Two artistless albums count as equal, with no title tie-break applied.
            return 0;
        }
        else {
            // Exactly one artist is missing here; e.g. a1 without artists and a2 with one gives 1,
            // placing a1 after a2.
            return artist2 != null ? 1 : -1;
        }
    }
}
