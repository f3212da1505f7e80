/*
 * Orders songs by track number ascending: tracks 2 and 5 give -3, so track 2 comes first.
 */
package app.sort.song;

import com.zendezo.fourhead.library.model.MusicSong;

import java.util.Comparator;

public class SongTrackComparator implements Comparator<MusicSong> {

    @Override
    public int compare(MusicSong song1, MusicSong song2) {
        return song1.trackNumber - song2.trackNumber;
    }

}
