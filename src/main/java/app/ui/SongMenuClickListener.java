/*
 * Overflow-menu handler for a song row in the song list: a click builds a popup anchored through
 * positionOverflowHandle, and the chosen item plays the song in party mode, queues it, downloads
 * it through the hosting activity, or opens its album or first artist. The listener captures this
 * row's song and owner, so every action applies to that song.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.MusicAlbumDetailsActivity;
import com.zendezo.fourhead.MusicArtistDetailsActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;

public class SongMenuClickListener implements View.OnClickListener {

    public final MusicSongListFragment.SongAdapter owner;
    public final MusicSong song;

    public SongMenuClickListener(MusicSongListFragment.SongAdapter owner, MusicSong song) {
        this.owner = owner;
        this.song = song;
    }

    @Override
    public void onClick(final View v) {
        PopupMenu popupMenu = new PopupMenu(owner.fragment.getContext(), MediaUtils.positionOverflowHandle(v));
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // Play starts the player service before use, while queueing goes straight to the
                // current player.
                if (id == R.id.action_play) {
                    MediaUtils.startPlayerService(owner.fragment.getContext());
                    PlayerManager.currentPlayer.playSongInPartyMode(song);
                } else if (id == R.id.action_play_queue) {
                    PlayerManager.currentPlayer.queueSong(song);
                } else if (id == R.id.action_download) {
                    // The host activity is cast to MainActivity2, so it must be one; a null
                    // activity skips the download.
                    AbstractPlayerActivity context = (MainActivity2) owner.fragment.getActivity();
                    if (context != null) {
                        context.downloadSong(song.id);
                    }
                } else if (id == R.id.action_view_album) {
                    // The album comes from the cache by the song's albumId; an album missing from
                    // the cache does nothing.
                    if (song != null) {
                        MusicAlbum albumRef = LibraryCache.getAlbum(song.albumId);
                        if (albumRef != null) {
                            Intent intent = MusicAlbumDetailsActivity.createIntent(owner.fragment.getContext(), albumRef.id, albumRef.title);
                            owner.fragment.startActivity(intent);
                        }
                    }
                } else if (id == R.id.action_view_artist) {
                    // Only the first artist id is used; a null or empty list or an artist missing
                    // from the cache does nothing.
                    if (song != null && song.artistIds != null && !song.artistIds.isEmpty()) {
                        MusicArtist artist = LibraryCache.getArtist(song.artistIds.get(0));
                        if (artist != null) {
                            Intent intent = MusicArtistDetailsActivity.createIntent(owner.fragment.getContext(), artist.id, artist.name);
                            owner.fragment.startActivity(intent);
                        }
                    }
                }
                // Every item id, known or not, is reported as handled.
                return true;
            }
        });
        // The menu is inflated and shown after its listener is set.
        popupMenu.inflate(R.menu.music_list_item_song);
        popupMenu.show();
    }
}
