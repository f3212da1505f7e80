/*
 * Gives the fast scroller the getSectionLetter label of the song search tab's item at pos, or null
 * when the list is missing or too short.
 */
package app.ui;

public class MusicSongSectionIndexer extends MusicSongListFragment.SongSectionIndexer {
    private final SearchFragment.MusicSongSearchFragment owner;

    public MusicSongSectionIndexer(SearchFragment.MusicSongSearchFragment owner) {
        owner.super();

        this.owner = owner;
    }

    @Override
    public String getSectionName(int pos) {
        if (owner.items != null && pos < owner.items.size()) {
            return getSectionLetter(owner.items.get(pos));
        }

        return null;
    }
}
