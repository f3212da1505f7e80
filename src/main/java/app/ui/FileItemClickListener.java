/*
 * Handles a tap on a file list row by reading the holder's XbmcFile and choosing a screen from its
 * file type and media type.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.xbmc.model.XbmcFileType;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;
import com.zendezo.fourhead.FileExplorerActivity;
import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

// OnClickListener that opens a folder or the details for a file.
public class FileItemClickListener implements View.OnClickListener {

	public final FileListFragment.FileAdapter owner;
	public final FileListFragment.FileViewHolder holder;

	public FileItemClickListener(FileListFragment.FileAdapter owner, FileListFragment.FileViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	/**
	 * Does nothing when owner.fragment.getActivity() returns null. Directories open a new
	 * explorer, movies and episodes open their details, and any other file is ignored.
	 */
	@Override
	public void onClick(View view) {
		androidx.fragment.app.FragmentActivity activity = owner.fragment.getActivity();
		if (activity != null) {
			XbmcFile file = holder.file;
			// The directory check comes first, so a folder opens the explorer whatever its media
			// type.
			if (XbmcFileType.directory == file.fileType || XbmcFileType.split_directory == file.fileType) {
				XbmcMediaType mediaType = owner.fragment.mediaType;
				int position = FileExplorerActivity.initialIndex;
				Intent browse = new Intent(activity, FileExplorerActivity.class);
				// The child explorer gets the fragment's media type by enum name, and the XbmcFile
				// object itself as the folder to list.
				browse.putExtra("media_type", mediaType.name());
				browse.putExtra("folder", file);
				Application.startActivityWithTransition(activity, browse);
			} else if (XbmcMediaType.movie == file.mediaType) {
				Intent intent = new Intent(activity, MovieDetailsActivity.class);
				intent.putExtra("id", file.id);
				Application.startActivityWithTransition(activity, intent);
			} else if (XbmcMediaType.episode == file.mediaType) {
				// Episodes are opened by their TV show id, with season and episode picking the
				// entry on that show's screen.
				Intent episodes = new Intent(owner.fragment.getActivity(), TvShowEpisodesDetailsActivity.class);
				episodes.putExtra("id", file.tvShowId);
				episodes.putExtra("episode", file.episode);
				episodes.putExtra("season", file.season);
				Application.startActivityWithTransition(activity, episodes);
			}
		}
	}
}
