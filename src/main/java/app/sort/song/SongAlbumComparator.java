/*
 * Groups songs by album, ordering albums newest year first and then by title via
 * AlbumRankDescComparator, and within one album by disc then track number. Albums are looked up in
 * a copy of LibraryCache.albumById taken at construction.
 */
package app.sort.song;

import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;

import app.library.provider.LibraryCache;
import app.sort.album.AlbumRankDescComparator;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SongAlbumComparator implements Comparator {

    public AlbumRankDescComparator albumRankComparator = new AlbumRankDescComparator();
    /**
     * A snapshot: albums added to the cache later are not seen here, so their songs are handled as
     * having no known album.
     */
    public Map<Integer, MusicAlbum> albumsById = new HashMap<>(LibraryCache.albumById);

    @Override
    public int compare(Object o1, Object o2) {
        MusicSong s1 = (MusicSong)o1;
        MusicSong s2 = (MusicSong)o2;
        if (s1.albumId != s2.albumId) {
            MusicAlbum album1 = albumsById.get(s1.albumId);
            MusicAlbum album2 = albumsById.get(s2.albumId);
            if (album1 != null && album2 != null) {
                return albumRankComparator.compare(album1, album2);
            }
            else if(album1 != null) {
                return -1;
            }
            else if(album2 != null) {
                return 1;
            }
            return 0;
        }
        int c = s1.discNumber - s2.discNumber;
        if (c == 0) {
            int songIndex1;
            int songIndex2;
            // songs without a position sort after positioned ones
            if (s1.trackNumber > 0) {
                songIndex1 = s1.trackNumber;
            }
            else {
                // A track number of 0 becomes Integer.MAX_VALUE, so it follows track 5 on the same
                // disc.
                songIndex1 = s1.trackNumber + Integer.MAX_VALUE;
            }
            if (s2.trackNumber > 0) {
                songIndex2 = s2.trackNumber;
            }
            else {
                songIndex2 = s2.trackNumber + Integer.MAX_VALUE;
            }
            c =  songIndex1 - songIndex2;
        }
        return c;
    }
}
