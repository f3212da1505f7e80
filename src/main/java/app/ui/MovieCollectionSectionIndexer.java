/*
 * Labels fast-scroll sections in the collection search tab with the inherited titleLetter of the
 * owner's item at pos, or null past the list's end. owner.super() supplies the enclosing instance
 * that the inner superclass needs.
 */
package app.ui;

import com.zendezo.fourhead.library.model.MovieCollection;

public class MovieCollectionSectionIndexer extends MovieCollectionsFragment.TitleSectionIndexer {
    private final SearchFragment.MovieCollectionSearchFragment owner;

    public MovieCollectionSectionIndexer(SearchFragment.MovieCollectionSearchFragment owner) {
        owner.super();

        this.owner = owner;
    }

    @Override
    public String getSectionName(int pos) {
        if (owner.items != null && pos < owner.items.size()) {
            MovieCollection collection = owner.items.get(pos);
            return titleLetter(collection);
        }

        return null;
    }
}
