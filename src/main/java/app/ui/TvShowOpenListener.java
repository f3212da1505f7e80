/*
 * On click, looks up the fragment's album in LibraryCache by albumId and asks MainActivity2 to
 * open its menu anchored to the clicked view; nothing happens when the fragment has no activity.
 */
package app.ui;

import android.view.View;

import app.library.provider.LibraryCache;

/**
 * Shows the album menu for the fragment's album.
 */
public class TvShowOpenListener implements View.OnClickListener {
    public final AlbumDetailFragment.ItemAdapter owner;

    public TvShowOpenListener(AlbumDetailFragment.ItemAdapter adapter){
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        MainActivity2 activity =
            (MainActivity2)owner.fragment.getActivity();
        if(activity != null){
            activity.showAlbumMenu(view,
                LibraryCache.getAlbum(owner.fragment.albumId));
        }
    }
}
