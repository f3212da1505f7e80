/*
 * Orders artists by name through CollatorComparator; the collator is held in a field so the
 * reversed subclass can reuse it.
 */
package app.sort.artist;

import com.zendezo.fourhead.library.model.MusicArtist;

import app.adapter.CollatorComparator;

import java.util.Comparator;

public class ArtistNameComparator implements Comparator<MusicArtist> {

    public final CollatorComparator collator;

    public ArtistNameComparator() {
        this.collator = new CollatorComparator();
    }

    @Override
    public int compare(MusicArtist artist1, MusicArtist artist2) {
        return collator.compare(artist1.name, artist2.name);
    }

}
