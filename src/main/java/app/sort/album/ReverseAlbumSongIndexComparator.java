/*
 * Orders albums by album id, highest first, without consulting the inherited minSongIndex.
 */
package app.sort.album;

import com.zendezo.fourhead.library.model.MusicAlbum;

public class ReverseAlbumSongIndexComparator extends AlbumFirstSongIndexComparator {
    @Override
    public int compare(MusicAlbum album1, MusicAlbum album2) {
        return album2.id - album1.id;
    }
}
