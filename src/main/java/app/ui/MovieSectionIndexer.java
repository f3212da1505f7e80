/*
 * Gives the fast scroller the getTitleSection label of the movie search tab's item at pos, or null
 * when the list is missing or too short.
 */
package app.ui;

public class MovieSectionIndexer extends BaseMovieListFragment.BaseSectionIndexer {
    private final SearchFragment.MovieSearchFragment owner;

    public MovieSectionIndexer(SearchFragment.MovieSearchFragment owner) {
        owner.super();

        this.owner = owner;
    }

    @Override
    public String getSectionName(int pos) {
        if (owner.items != null && pos < owner.items.size()) {
            return getTitleSection(owner.items.get(pos));
        }

        return null;
    }
}
