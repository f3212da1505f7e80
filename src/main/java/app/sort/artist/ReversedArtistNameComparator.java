/*
 * Reverses artist name order by negating the inherited collator's result, keeping the same
 * collation rules.
 */
package app.sort.artist;

import com.zendezo.fourhead.library.model.MusicArtist;

public class ReversedArtistNameComparator extends ArtistNameComparator {

    @Override
    public int compare(MusicArtist artist1, MusicArtist artist2) {
        return -collator.compare(artist1.name, artist2.name);
    }

}
