/*
 * Opens the album details screen for the album row a user taps in the artist details list, using
 * the album's id and title.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.MusicAlbumDetailsActivity;
import com.zendezo.fourhead.app.Application;

public class AlbumDetailsClickListener implements View.OnClickListener {
    public final MusicArtistDetailsFragment.ItemAdapter holder;
    public final MusicArtistDetailsFragment.ItemViewHolder item;

    public AlbumDetailsClickListener(MusicArtistDetailsFragment.ItemAdapter holder, MusicArtistDetailsFragment.ItemViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The row is looked up when the click happens, at the holder's current position, and must
        // be a ListItem or the cast throws.
        Object selected = holder.fragment.items.get(item.getPosition());
        MusicArtistDetailsFragment.ListItem row = (MusicArtistDetailsFragment.ListItem) selected;
        androidx.fragment.app.FragmentActivity activity = holder.fragment.getActivity();
        // A fragment no longer attached to an activity returns null here, and the click then does
        // nothing.
        if (activity != null) {
            Application.startActivityWithTransition(
                    activity,
                    MusicAlbumDetailsActivity.createIntent(activity, row.album.id, row.album.title));
        }
    }
}
