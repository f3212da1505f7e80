/*
 * Opens the details screen that matches a tapped search result: movies and TV shows open by their
 * TMDb id, and everything else opens as a person with both id and name. The result is read from
 * the owning fragment's list at the holder's current adapter position, so that list and the
 * adapter must stay in step.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.PersonDetailsActivity;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.response.FindByNameResponse;

import app.home.holder.ExtendedViewHolder;

public class SearchResultClickListener implements View.OnClickListener {
    public final SearchGridFragment.ResultAdapter holder;
    public final ExtendedViewHolder item;

    public SearchResultClickListener(SearchGridFragment.ResultAdapter holder, ExtendedViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Looked up at click time rather than bind time, so the holder's current position selects
        // the item.
        FindByNameResponse.FindResult result = this.holder.owner.results.get(this.item.getAdapterPosition());
        androidx.fragment.app.FragmentActivity activity = this.holder.owner.getActivity();
        if (activity != null) {
            Intent intent;
            // A result without a media type is ignored.
            if (result.mediaType == null) {
                return;
            }
            if ("movie".equals(result.mediaType)) {
                intent = new Intent(activity, MovieDetailsActivity.class);
                intent.putExtra("tmdbid", result.id);
            } else if ("tv".equals(result.mediaType)) {
                intent = new Intent(activity, TvShowDetailsActivity.class);
                intent.putExtra("tmdbid", result.id);
            } else {
                intent = new Intent(activity, PersonDetailsActivity.class);
                intent.putExtra("tmdbid", result.id);
                intent.putExtra("name", result.name);
            }
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
