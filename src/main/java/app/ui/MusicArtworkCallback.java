/*
 * Reacts when an artist holder's thumbnail drawable is cleared. It shows the default music icon
 * and, when the owning fragment's showTitles is false, makes the holder's title layout visible.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;

public class MusicArtworkCallback extends ImageView.DrawableCallback {

    public final MusicArtistsFragment.ArtistAdapter owner;

    public final MusicArtistsFragment.ArtistViewHolder holder;

    public MusicArtworkCallback(MusicArtistsFragment.ArtistAdapter owner, MusicArtistsFragment.ArtistViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean exactSizeRequested) {
        holder.thumb.setImageResource(R.drawable.ic_media_music);
        if (!owner.fragment.showTitles) {
            holder.layoutTitle.setVisibility(View.VISIBLE);
        }
    }
}
