/*
 * Click handler for a song row in the album details list: it plays the tapped song inside its
 * album's track list, or, for a song without an album, on its own in party mode.
 */
package app.ui;

import android.view.View;

import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.library.model.MusicSong;

import java.util.List;

public class PlaylistItemClickListener3 implements View.OnClickListener {

    public final AlbumDetailFragment.ItemAdapter owner;
    public final AlbumDetailFragment.ItemViewHolder holder;

    public PlaylistItemClickListener3(AlbumDetailFragment.ItemAdapter owner, AlbumDetailFragment.ItemViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // play selected item
        AlbumDetailFragment.ListItem item = (AlbumDetailFragment.ListItem) owner.fragment
                .items.get(holder.getAdapterPosition());
        // An albumId above 0 marks a song that belongs to an album; zero or below falls back to
        // party mode.
        if (item.song.albumId > 0) {
            List<MusicSong> playlist = LibraryCache.getSongsByAlbum(item.song.albumId);
            for (int i = 0; i < playlist.size(); i++) {
                // Matches by reference, so the song must be the same object the cache returns for
                // the album, and if none matches nothing plays. Example: tapping the third track
                // finds it at i = 2 and plays the whole album from there.
                if (item.song == playlist.get(i)) {
                    PlayerManager.currentPlayer.playSongs(playlist, i);
                    break;
                }
            }
        } else {
            // Starts the player service first, then plays this single song in party mode.
            MediaUtils.startPlayerService(owner.fragment.getContext());
            PlayerManager.currentPlayer.playSongInPartyMode(item.song);
        }
    }
}
