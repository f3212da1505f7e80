/*
 * When an album thumbnail's drawable is cleared, puts back the music placeholder icon. If titles
 * are normally hidden, it also shows the title layout so the album is still named.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.R;

public class MusicLoadListener extends com.zendezo.fourhead.ui.ImageView.DrawableCallback {

    public final MusicAlbumListFragment.AlbumAdapter parentAdapter;
    public final MusicAlbumListFragment.AlbumViewHolder holder;

    public MusicLoadListener(MusicAlbumListFragment.AlbumAdapter parentAdapter, MusicAlbumListFragment.AlbumViewHolder holder) {
        this.parentAdapter = parentAdapter;
        this.holder = holder;
    }

    @Override
    public void onDrawableCleared(boolean wasDrawableSet) {
        holder.thumbView.setImageResource(R.drawable.ic_media_music);
        if (!parentAdapter.outer.showTitles)
            holder.titleLayout.setVisibility(View.VISIBLE);
    }
}
