/*
 * Builds and handles the overflow menu for one entry of a playlist screen. A song entry gets the
 * playlist_item_song menu, and any other entry gets playlist_item. The chosen action plays the
 * playlist from this entry through a request task, removes the entry through the adapter, or opens
 * the details screen of the song's album or first artist. Every lookup uses the entry's itemId as
 * a song id in LibraryCache, and each step stops quietly when its lookup returns null.
 */
package app.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.zendezo.fourhead.MusicAlbumDetailsActivity;
import com.zendezo.fourhead.MusicArtistDetailsActivity;
import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.library.provider.LibraryCache;
import app.rpc.XbmcRequestTask;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import java.util.List;

public class PlaylistItemClickListener2 implements View.OnClickListener {
    public final PlaylistFragment.PlaylistAdapter holder;
    public final PlaylistFragment.PlaylistItemHolder item;

    public PlaylistItemClickListener2(PlaylistFragment.PlaylistAdapter holder, PlaylistFragment.PlaylistItemHolder itemItemHolder) {
        this.holder = holder;
        this.item = itemItemHolder;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the view returned for the tapped overflow button.
        androidx.appcompat.widget.PopupMenu overflowMenu = new androidx.appcompat.widget.PopupMenu(holder.fragment.getContext(), MediaUtils.positionOverflowHandle(view));
        overflowMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_play: {
                        // The open request gets the fragment's playlist id and this entry's
                        // current position, so playback starts at the tapped entry.
                        XbmcRequestTask<GenericResponse> playTask = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_open, GenericResponse.class);
                        PlaylistFragment holderCapture = holder.fragment;
                        // The handler is an inner class tied to this fragment instance, so the
                        // response is delivered back to the fragment that sent the request.
                        playTask.callback = holderCapture.new ResponseHandler();
                        playTask.executeOnExecutor(BackgroundTask2.executor, holderCapture.playlistId, item.getPosition());
                        break;
                    }
                    case R.id.action_remove:
                        // Removal is left to the adapter, which receives the position at click
                        // time, not the one at bind time.
                        holder.removeItem(item.getPosition());
                        break;
                    case R.id.action_view_album: {
                        // Nothing opens when the entry's id matches no cached song, or the song's
                        // album is not cached.
                        MusicSong song = LibraryCache.getSong(item.item.itemId);
                        if (song == null) {
                        } else {
                            MusicAlbum album = LibraryCache.getAlbum(song.albumId);
                            if (album == null) {
                            } else {
                                // The album screen is started from the fragment with the album's
                                // id and title.
                                Intent intent = MusicAlbumDetailsActivity.createIntent(holder.fragment.getContext(), album.id, album.title);
                                holder.fragment.startActivity(intent);
                            }
                        }
                        break;
                    }
                    case R.id.action_view_artist: {
                        MusicSong song = LibraryCache.getSong(item.item.itemId);
                        if (song == null) {
                        } else {
                            // Only the first artist id is used; a null or empty list, or an
                            // uncached artist, leaves the click with no effect.
                            List<Integer> artists = song.artistIds;
                            if (artists == null || artists.isEmpty()) {
                            } else {
                                MusicArtist artist = LibraryCache.getArtist(song.artistIds.get(0));
                                if (artist == null) {
                                } else {
                                    // The artist screen is started with the artist's id and name,
                                    // the same way the album screen is.
                                    Intent intent = MusicArtistDetailsActivity.createIntent(holder.fragment.getContext(), artist.id, artist.name);
                                    holder.fragment.startActivity(intent);
                                }
                            }
                        }
                    }
                }


                // The return value marks every menu item as handled.
                return true;
            }
        });

        // The type check decides which menu is inflated, so the song-only actions are offered only
        // for entries whose type is "song".
        if ("song".equals(item.item.type)) {
            overflowMenu.inflate(R.menu.playlist_item_song);
        } else {
            overflowMenu.inflate(R.menu.playlist_item);
        }
        overflowMenu.show();
    }
}
