/*
 * Opens the overflow popup for an artist row and acts on the chosen entry. Download passes the
 * artist ID to the main activity, play starts the artist's songs from the first one on the current
 * player, and queue adds them to that player's queue. The song list is fetched from LibraryCache
 * on each menu click, before the chosen item is checked.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;

import java.util.List;

import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import app.rpc.XbmcController;

public class ArtistSongMenuListener implements View.OnClickListener {
    /**
     * Adapter that owns the row; its fragment supplies the context for the popup and the activity
     * for downloads.
     */
    public final MusicArtistsFragment.ArtistAdapter owner;
    public final MusicArtist artist;

    public ArtistSongMenuListener(MusicArtistsFragment.ArtistAdapter adapter, MusicArtist artist) {
        owner = adapter;
        this.artist = artist;
    }

    @Override
    public void onClick(View view) {
        // This is the artist row 'overflow' menu
        PopupMenu popupMenu = new PopupMenu(owner.fragment.getContext(), MediaUtils.positionOverflowHandle(view));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<MusicSong> songs = LibraryCache.getSongsByArtist(artist.id);
                switch (item.getItemId()) {
                    case R.id.action_download:
                        MainActivity2 mainActivity = (MainActivity2) owner.fragment.getActivity();
                        // Download is skipped when getActivity() returns null.
                        if (mainActivity != null) {
                            mainActivity.downloadArtist(artist.id);
                        }
                        break;

                    case R.id.action_play:
                        // Play needs the current player cast to XbmcController for playSongs with
                        // a start index; 0 begins with the first song.
                        XbmcController xbmcPlayer = (XbmcController) PlayerManager.currentPlayer;
                        xbmcPlayer.playSongs(songs, 0);
                        break;

                    case R.id.action_play_queue:
                        PlayerManager.currentPlayer.queueSongs(songs);
                        break;

                }

                // Returns true for every entry, so the click counts as handled even when no case
                // matched.
                return true;
            }
        });
        popupMenu.inflate(R.menu.music_list_item);
        popupMenu.show();
    }
}
