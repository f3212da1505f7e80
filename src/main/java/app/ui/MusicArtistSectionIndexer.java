/*
 * Gives the fast scroller the getArtistSection label of the artist search tab's item at pos, or
 * null when the list is missing or too short.
 */
package app.ui;

public class MusicArtistSectionIndexer extends MusicArtistsFragment.ArtistSectionIndexer {
    private final SearchFragment.MusicArtistSearchFragment owner;

    public MusicArtistSectionIndexer(SearchFragment.MusicArtistSearchFragment owner) {
        owner.super();

        this.owner = owner;
    }

    @Override
    public String getSectionName(int pos) {
        if (owner.items != null && pos < owner.items.size()) {
            return getArtistSection(owner.items.get(pos));
        }

        return null;
    }
}
