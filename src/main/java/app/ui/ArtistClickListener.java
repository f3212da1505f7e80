/*
 * Opens the artist details screen when a row is clicked, reading the artist from the fragment's
 * item list at the holder's current adapter position.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zendezo.fourhead.MusicArtistDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MusicArtist;

public class ArtistClickListener implements View.OnClickListener {

   public final MusicArtistsFragment.ArtistAdapter adapter;
   public final MusicArtistsFragment.ArtistViewHolder holder;

   public ArtistClickListener(MusicArtistsFragment.ArtistAdapter adapter, MusicArtistsFragment.ArtistViewHolder holder) {
      this.adapter = adapter;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      // A negative position means the holder no longer maps to an item, so the click is ignored.
      if (this.holder.getAdapterPosition() >= 0) {
         FragmentActivity activity = this.adapter.fragment.getActivity();
         if (activity != null) {
            MusicArtist artist = this.adapter.fragment.items.get(this.holder.getAdapterPosition());
            Application.startActivityWithTransition(activity, MusicArtistDetailsActivity.createIntent(activity, artist.id, artist.name));
         }
      }

   }
}
