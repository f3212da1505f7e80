/*
 * Opens the details screen for a movie collection shown in a movie details fragment, passing the
 * collection id under "coll_id".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MovieCollectionDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.model.Collection;

public class CollectionClickListener2 implements View.OnClickListener {
    public final MovieDetailsFragment holder;
    public final Collection          collection;

    public CollectionClickListener2(MovieDetailsFragment holder, Collection collection) {
        this.holder         = holder;
        this.collection     = collection;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the fragment is detached.
        androidx.fragment.app.FragmentActivity activity = this.holder.getActivity();
        if (activity != null) {
            Intent collectionDetia = new Intent(activity, MovieCollectionDetailsActivity.class);
            collectionDetia.putExtra("coll_id", this.collection.id);
            // A missing or non-positive "id" argument, which defaults to -1, adds "lib" set to
            // false; a positive id leaves that extra out.
            if (this.holder.getArguments().getInt("id", -1) <= 0) {
                collectionDetia.putExtra("lib", false);
            }
            Application.startActivityWithTransition(activity, collectionDetia);
        }
    }
}
