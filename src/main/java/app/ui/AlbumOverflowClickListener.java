/*
 * Shows a popup menu for one album's overflow button and turns the chosen entry into an action:
 * play the album, queue it, or ask the hosting activity to download it by id. The adapter is held
 * only to reach its fragment for a context and an activity.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.player.PlayerManager;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicAlbum;

public class AlbumOverflowClickListener implements View.OnClickListener {

    public final MusicAlbumListFragment.AlbumAdapter parent;
    public final MusicAlbum album;

    public AlbumOverflowClickListener(MusicAlbumListFragment.AlbumAdapter parent, MusicAlbum album) {
        this.parent = parent;
        this.album = album;
    }

    @Override
    public void onClick(final View view) {
        // The popup is anchored to the view that MediaUtils.positionOverflowHandle returns for the
        // tapped handle.
        PopupMenu popupMenu = new PopupMenu(parent.outer.getContext(), MediaUtils.positionOverflowHandle(view));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int resourceId = item.getItemId();
                if (resourceId == R.id.action_play) {
                    PlayerManager.currentPlayer.playAlbum(album);
                } else if (resourceId == R.id.action_play_queue) {
                    PlayerManager.currentPlayer.queueAlbum(album);
                } else if (resourceId == R.id.action_download) {
                    AbstractPlayerActivity parentActivity =
                            (MainActivity2) parent.outer.getActivity();
                    // A detached fragment gives a null activity, and then the download request is
                    // dropped.
                    if (parentActivity != null) {
                        parentActivity.downloadAlbum(album.id);
                    }
                }
                // Returning true marks every click as handled, including ids not matched above.
                return true;
            }
        });
        popupMenu.inflate(R.menu.music_list_item);
        popupMenu.show();
    }
}
