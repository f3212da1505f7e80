/*
 * Orders albums by the smallest track number among their songs, as fetched from LibraryCache,
 * ascending.
 */
package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;

import app.library.provider.LibraryCache;

import java.util.Comparator;
import java.util.List;

public class AlbumFirstSongIndexComparator implements Comparator<MusicAlbum> {
    @Override
    public int compare(MusicAlbum album1, MusicAlbum album2) {
        return minSongIndex(album1) - minSongIndex(album2);
    }

    public final int minSongIndex(MusicAlbum album) {
        List<MusicSong> songs = LibraryCache.getSongsByAlbum(album.id);
        // Stays Integer.MAX_VALUE when the album has no songs, pushing it after albums that have
        // any; tracks 3, 1 and 5 give 1.
        int min = Integer.MAX_VALUE;
        for (MusicSong song : songs) {
            if (song.trackNumber < min) {
                min = song.trackNumber;
            }
        }
        return min;
    }
}
