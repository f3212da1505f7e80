/*
 * Click listener that works only while the adapter's fragment is attached to a MainActivity2,
 * opening the artist menu anchored at the clicked view for the artist looked up in LibraryCache by
 * the fragment's artistId.
 */
package app.ui;

import android.view.View;

import app.library.provider.LibraryCache;

public class ItemClickListener3 implements View.OnClickListener {

    public final MusicArtistDetailsFragment.ItemAdapter holder;

    public ItemClickListener3(MusicArtistDetailsFragment.ItemAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 activity = (MainActivity2) holder.fragment.getActivity();
        if (activity != null) {
            activity.showArtistMenu(v, LibraryCache.getArtist(holder.fragment.artistId));
        }
    }
}
