/*
 * Handles a tap on a playlist row: most items are played from their playlist position through a
 * request, and the rest open a details screen chosen by item type. Replies to the request go to
 * the fragment's ResponseHandler.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.rpc.XbmcRequestTask;
import app.adapter.BackgroundTask2;
import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.MusicAlbumDetailsActivity;
import com.zendezo.fourhead.MusicArtistDetailsActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import app.library.provider.LibraryCache;

// OnClickListener that opens an item in a playlist.
public class PlaylistItemClickListener implements View.OnClickListener {

	public final PlaylistFragment.PlaylistAdapter owner;
	public final PlaylistFragment.PlaylistItemHolder holder;

	public PlaylistItemClickListener(PlaylistFragment.PlaylistAdapter owner, PlaylistFragment.PlaylistItemHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// A row with no item does nothing.
		if (holder.item != null) {
			// Items without flag 2 are opened through a playlist request, using the fragment's
			// playlistId and holder.getAdapterPosition(). Flagged items open their details screen instead.
			if (!holder.item.hasFlag(2)) {
				// The position is read at click time, so it reflects moves made by dragging.
				XbmcRequestTask<GenericResponse> request = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_open, GenericResponse.class);
				request.callback = owner.fragment.new ResponseHandler();
				request.executeOnExecutor(BackgroundTask2.EXECUTOR, owner.fragment.playlistId, holder.getAdapterPosition());
			} else if ("song".equals(holder.item.type)) {
				// A song opens its album when both the song and its album are in LibraryCache.
				MusicSong song = LibraryCache.getSong(holder.item.itemId);
				MusicAlbum album;
				if (song != null && (album = LibraryCache.getAlbum(song.albumId)) != null) {
					Intent albumDetails = MusicAlbumDetailsActivity.createIntent(owner.fragment.getContext(), album.id, album.title);
					owner.fragment.startActivity(albumDetails);
				} else if ((song != null) && (song.artistIds != null) && (!song.artistIds.isEmpty())) {
					MusicArtist artist = LibraryCache.getArtist(song.artistIds.get(0).intValue());
					if (artist != null) {
						Intent artistDetails = MusicArtistDetailsActivity.createIntent(owner.fragment.getContext(), artist.id, artist.name);
						owner.fragment.startActivity(artistDetails);
					}
				}
			} else if ("movie".equals(holder.item.type)) {
				// Movies open by their item id.
				Intent movie = new Intent(owner.fragment.getContext(), MovieDetailsActivity.class);
				movie.putExtra("id", holder.item.itemId);
				Application.startActivityWithTransition(owner.fragment.getActivity(), movie);
			} else if ("episode".equals(holder.item.type)) {
				// Episodes pass the item id together with season and episode numbers.
				Intent episode = new Intent(owner.fragment.getContext(), TvShowEpisodesDetailsActivity.class);
				episode.putExtra("id", holder.item.itemId);
				episode.putExtra("season", holder.item.season);
				episode.putExtra("episode", holder.item.episode);
				Application.startActivityWithTransition(owner.fragment.getActivity(), episode);
			}
		}
	}
}
