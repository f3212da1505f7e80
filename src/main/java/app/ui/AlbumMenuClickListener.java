/*
 * Builds and handles the overflow menu for one album row in the artist details list. onClick finds
 * the row's album, loads that album's songs from LibraryCache, and shows the music_list_item menu
 * anchored at the overflow handle. The chosen item then plays the songs, queues them, or asks the
 * activity to download the album.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import app.rpc.XbmcController;
import com.zendezo.fourhead.library.model.MusicSong;

import java.util.List;

public class AlbumMenuClickListener implements View.OnClickListener {
    public final MusicArtistDetailsFragment.ItemAdapter holder;
    public final MusicArtistDetailsFragment.ItemViewHolder item;

    public AlbumMenuClickListener(MusicArtistDetailsFragment.ItemAdapter holder, MusicArtistDetailsFragment.ItemViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The row is taken from the fragment's items at the holder's current position, so it
        // matches what the user tapped even after the list has shifted.
        Object selected = holder.fragment.items.get(item.getPosition());
        MusicArtistDetailsFragment.ListItem row = (MusicArtistDetailsFragment.ListItem) selected;
        // The song list is fetched once, before the menu opens, and shared by the play and queue
        // actions; a song added after this point is not included.
        final List<MusicSong> songs = LibraryCache.getSongsByAlbum(row.album.id);
        PopupMenu menu = new PopupMenu(holder.fragment.getContext(), MediaUtils.positionOverflowHandle(view));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Play needs the current player to be an XbmcController, and it starts from
                    // index 0, the first song of the album.
                    case R.id.action_play:
                        ((XbmcController) PlayerManager.currentPlayer).playSongs(songs, 0);
                        break;
                    case R.id.action_play_queue:
                        PlayerManager.currentPlayer.queueSongs(songs);
                        break;
                    case R.id.action_download:
                        // The activity is cast to MainActivity2 before the null check; a detached
                        // fragment gives null, and the download is skipped.
                        AbstractPlayerActivity activity = (MainActivity2) holder.fragment.getActivity();
                        if (activity != null) {
                            activity.downloadAlbum(row.album.id);
                        }
                        break;
                }

                // Every menu click counts as handled, including ids the switch does not match.
                return true;
            }
        });

        menu.inflate(R.menu.music_list_item);
        menu.show();
    }
}
