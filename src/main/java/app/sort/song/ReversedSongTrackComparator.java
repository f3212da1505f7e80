/*
 * Orders songs by track number, highest first, by swapping the operands of the subtraction.
 */
package app.sort.song;

import com.zendezo.fourhead.library.model.MusicSong;

public class ReversedSongTrackComparator extends SongTrackComparator {

    @Override
    public int compare(MusicSong song1, MusicSong song2) {
        return song2.trackNumber - song1.trackNumber;
    }

}
