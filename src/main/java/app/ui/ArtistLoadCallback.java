/*
 * Fills the now-playing header of MainActivity2 from a MusicDetails result that arrives through
 * LoadCallback. It loads the album poster into the artwork view, sets the song title, and builds a
 * comma-joined artist line for the subtitle. Load errors are ignored.
 */
package app.ui;

import android.view.View;

import com.zendezo.fourhead.library.model.MusicArtist;

import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.ArtworkType;
import app.loader.tasks.LoadCallback;
import app.loader.tasks.MusicDetails;

public class ArtistLoadCallback implements LoadCallback
{
	public final MainActivity2 activity;

	public ArtistLoadCallback(MainActivity2 activity)
	{
		this.activity = activity;
	}

	@Override
	public void onError(SourceException e)
	{
	}

	@Override
	public void onSuccess(Object data0)
	{
		MusicDetails data = (MusicDetails)data0;

		// The cast happens before this check, so a null result returns quietly. A finishing
		// activity also returns, and no views are touched.
		if (activity.isFinishing() || data == null) {
			return;
		}

		activity.imageFetcher.loadAlbum(data.album, activity.artworkView, ArtworkType.poster);
		activity.titleView.setText(data.song.title);

		StringBuilder artistBuilder = null;

		for (int i = 0; i < data.artists.size(); i++) {
			MusicArtist artist = data.artists.get(i);

			if (i == 0) {
				artistBuilder = new StringBuilder(artist.name);
				continue;
			}

			artistBuilder.append(", ");
			artistBuilder.append(artist.name);
		}

		// With no artists the builder stays null, so the subtitle turns invisible. Artists "A" and
		// "B" give "A, B".
		String artistTitle = artistBuilder != null ? artistBuilder.toString() : null;

		if (!MediaUtils.isBlank(artistTitle)) {
			activity.subtitleView.setText(artistTitle);
			activity.subtitleView.setVisibility(View.VISIBLE);
		}
		else {
			activity.subtitleView.setVisibility(View.INVISIBLE);
		}
	}
}
