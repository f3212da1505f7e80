/*
 * Opens the movie collection details screen for the collection a holder currently shows, reading
 * it from the enclosing collections fragment's item list when clicked.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendezo.fourhead.MovieCollectionDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MovieCollection;

import app.home.holder.DetailViewHolder;

public class CollectionClickListener implements View.OnClickListener {

    public final MovieCollectionsFragment.CollectionsAdapter adapter;
    public final DetailViewHolder holder;

    public CollectionClickListener(MovieCollectionsFragment.CollectionsAdapter adapter, DetailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity a = adapter.outer.getActivity();
        // A negative adapter position means the holder is not tied to an item at the moment, so
        // the click does nothing rather than calling get with a negative index.
        if (a != null && holder.getAdapterPosition() >= 0) {
            Intent intent = new Intent(a, MovieCollectionDetailsActivity.class);
            // The collection is looked up in the fragment's items at click time through
            // holder.getAdapterPosition(), not captured when the row was bound.
            MovieCollection collection = adapter.outer.items.get(holder.getAdapterPosition());
            // The details screen receives only the collection id, under "coll_id".
            intent.putExtra("coll_id", collection.id);
            Application.startActivityWithTransition(a, intent);
        }
    }
}
