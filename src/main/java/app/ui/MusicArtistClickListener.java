/*
 * Click handler in the album details screen that opens the details page of the album's first
 * artist. It looks the album up in the cache by the fragment's albumId, resolves the first artist
 * id through the cache and starts the artist activity with a transition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MusicArtistDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import app.library.provider.LibraryCache;

public class MusicArtistClickListener implements View.OnClickListener {

    public final AlbumDetailFragment.ItemAdapter owner;

    public MusicArtistClickListener(AlbumDetailFragment.ItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        androidx.fragment.app.FragmentActivity context = owner.fragment.getActivity();
        // Does nothing once the fragment has no activity to start from.
        if (context != null) {
            MusicAlbum album = LibraryCache.getAlbum(owner.fragment.albumId);
            // Only the first listed artist is used; an album with a null or empty artist list does
            // nothing, as does an artist missing from the cache.
            if ((album.artistIds != null) && !album.artistIds.isEmpty()) {
                MusicArtist artist = LibraryCache.getArtist(album.artistIds.get(0));
                if (artist != null) {
                    Intent intent = MusicArtistDetailsActivity.createIntent(context, artist.id, artist.name);
                    Application.startActivityWithTransition(owner.fragment.getActivity(), intent);
                }
            }
        }
    }
}
