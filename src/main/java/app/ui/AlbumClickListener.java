/*
 * Opens the details screen, with a transition, for the music album a holder currently shows,
 * taking the album from the enclosing fragment's item list.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendezo.fourhead.MusicAlbumDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MusicAlbum;

public class AlbumClickListener implements View.OnClickListener {

    public final MusicAlbumListFragment.AlbumAdapter adapter;
    public final MusicAlbumListFragment.AlbumViewHolder holder;

    public AlbumClickListener(MusicAlbumListFragment.AlbumAdapter adapter, MusicAlbumListFragment.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity a = adapter.outer.getActivity();
        // getAdapterPosition is negative when the holder has no current position, for example
        // after its item was removed, so the click is ignored instead of indexing the list with
        // -1.
        if (a != null && holder.getAdapterPosition() >= 0) {
            // The album is read from the fragment's items at click time through
            // holder.getAdapterPosition(), so it follows the holder's current binding.
            MusicAlbum album = adapter.outer.items.get(holder.getAdapterPosition());
            // Only the album id and title are passed to the details screen.
            Intent intent = MusicAlbumDetailsActivity.createIntent(a, album.id, album.title);
            Application.startActivityWithTransition(a, intent);
        }
    }
}
