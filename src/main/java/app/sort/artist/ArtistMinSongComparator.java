/*
 * Orders artists by the lowest track number among their songs from LibraryCache, smallest first.
 */
package app.sort.artist;

import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;

import app.library.provider.LibraryCache;

import java.util.Comparator;
import java.util.List;

public class ArtistMinSongComparator implements Comparator {

    public ArtistMinSongComparator() {
    }

    public final int minSongIndex(MusicArtist mra) {
        List<MusicSong> songs = LibraryCache.getSongsByArtist(mra.id);
        // Stays Integer.MAX_VALUE for an artist without songs, so such artists sort after the
        // rest.
        int min = Integer.MAX_VALUE;
        for (MusicSong ms : songs) {
            if (ms.trackNumber < min) {
                min = ms.trackNumber;
            }
        }
        return min;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MusicArtist mra1 = (MusicArtist)o1;
        MusicArtist mra2 = (MusicArtist)o2;
        // Minima 1 and 4 give -3, placing the first artist earlier.
        return minSongIndex(mra1) - minSongIndex(mra2);
    }

}
