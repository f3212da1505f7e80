/*
 * Toggles the tapped movie in its fragment's selection set and forces the grid to reload so the
 * change shows.
 */
package app.ui;

import android.view.View;

import app.navdrawer.GridFragment;

public class SelectionToggleListener implements View.OnClickListener {
    public final MovieListFragment.MovieEntry holder;
    public final MovieListFragment.MovieItemHolder owner;

    public SelectionToggleListener(MovieListFragment.MovieItemHolder owner2, MovieListFragment.MovieEntry holder2) {
        this.owner = owner2;
        this.holder = holder2;
    }

    @Override
    public void onClick(View v) {
        GridFragment gridFragment = this.owner.fragment;
        // The row is looked up by its adapter position at click time. Its movie is removed from
        // the selection if present and added if not.
        MovieListFragment.MovieRow row = (MovieListFragment.MovieRow) gridFragment.items.get(this.holder.getAdapterPosition());
        if (this.owner.fragment.selectedItems.contains(row.entry.movie)) {
            this.owner.fragment.selectedItems.remove(row.entry.movie);
        } else {
            this.owner.fragment.selectedItems.add(row.entry.movie);
        }
        this.owner.fragment.forceReload();
    }
}
