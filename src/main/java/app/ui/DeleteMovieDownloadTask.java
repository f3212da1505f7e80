/*
 * Deletes the downloaded files of one movie off the main thread, then removes the matching entries
 * from the shared download database. doInBackground scans every download under
 * DownloadController.LOCK, saves the database and signals a movie library change, and returns
 * whether any entry was removed. onPostExecute then shows a success toast only for a true result.
 */
package app.ui;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.download.DownloadController;
import app.library.provider.LibraryUpdater2;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.MediaDownloadsDB;
import com.zendezo.fourhead.library.model.Movie;

import java.io.File;
import java.util.Iterator;

// Task that deletes a downloaded movie.
public class DeleteMovieDownloadTask extends BackgroundTask2 {
	public final AbstractPlayerActivity context;
	public final Movie movie;

	public DeleteMovieDownloadTask(AbstractPlayerActivity context, Movie movie) {
		this.context = context;
		this.movie = movie;
	}

	@Override
	public Object doInBackground(Object[] params) {
		boolean removed = false;
		Movie movie = this.movie;
		// The database must be loaded before the lock is taken and its map is read.
		DownloadController.ensureLoaded();
		synchronized (DownloadController.LOCK) {
			// The iterator is used so that matched entries can be removed while the map is being
			// walked.
			for (Iterator<MediaDownloadsDB.MediaDownload> iter = DownloadController.downloads.mediaDownloads.values().iterator(); iter.hasNext(); ) {
				MediaDownloadsDB.MediaDownload download = iter.next();
				boolean entryRemoved = false;
				// Entries match by the "movie" type and by the movie's xbmcId, so several entries
				// for one movie are all handled.
				if ("movie".equals(download.type) && download.id == movie.xbmcId) {
					// Only entries with status 1 have files deleted; a matched entry with any
					// other status stays in the database.
					if (download.downloadStatus == 1) {
						if (!MediaUtils.isBlank(download.localFileUri)) {
							Uri uri = Uri.parse(download.localFileUri);
							if ((uri.getScheme() != null) && ("content".equals(uri.getScheme())) &&
									(DocumentsContract.isDocumentUri(Application.instance, uri))) {
								try {
									DocumentsContract.deleteDocument(Application.instance.getContentResolver(), uri);
									// Counts as removed only when deleteDocument did not throw.
									entryRemoved = true;
								} catch (Exception e) {
									// ignored
								}
							}
						}
						// This runs even after a successful document delete, so a download can be
						// cleared through both its URI and its plain path.
						String path = DownloadController.getDownloadPath(download);
						if (path != null) {
							File local = new File(path);
							if (local.exists()) {
								if (!local.delete()) {
									Log.w("DownloadController", "Failed to delete file " + path);
								}
								// The entry is dropped once the file existed, even if delete()
								// returned false and only a warning is logged.
								entryRemoved = true;
							}
						}
					}
					if (entryRemoved) {
						removed = true;
						iter.remove();
					}
				}
			}
			// Saving and the library notifications run on every call inside the lock, even when
			// nothing was removed.
			DownloadController.saveDatabase(DownloadController.downloads);
			LibraryUpdater2.touchMovies();
			LibraryUpdater2.notifyMoviesChanged();
		}
		return removed;
	}

	@Override
	public void onPostExecute(Object result) {
		// The result is the Boolean returned by doInBackground.
		if ((Boolean) result) {
			Toast.makeText(context, MediaUtils.getStringById(R.string.download_delete_success), Toast.LENGTH_LONG).show();
		}
	}
}
