/*
 * Orders artists by the highest track number among their songs from LibraryCache, largest first.
 */
package app.sort.artist;

import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;

import app.library.provider.LibraryCache;

import java.util.Comparator;
import java.util.List;

public class ArtistMaxSongComparator implements Comparator {

    public final int maxSongIndex(MusicArtist mra) {
        List<MusicSong> songs = LibraryCache.getSongsByArtist(mra.id);
        // An artist with no songs scores 0.
        int max = 0;
        for (MusicSong ms : songs) {
            if (ms.trackNumber > max) {
                max = ms.trackNumber;
            }
        }
        return max;
    }

    @Override
    public int compare(Object o1, Object o2) {
        MusicArtist mra1 = (MusicArtist)o1;
        MusicArtist mra2 = (MusicArtist)o2;
        // Operands are swapped for descending order: maxima 12 and 7 give 7 - 12 = -5, so the
        // first artist comes first.
        return maxSongIndex(mra2) - maxSongIndex(mra1);
    }

}
