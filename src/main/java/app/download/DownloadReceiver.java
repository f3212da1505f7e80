/*
 * Keeps the shared download table in DownloadController in step with broadcasts. An intent may
 * carry one download to store or drop, a list of still-pending references to prune against, or
 * both. Each table change runs under DownloadController.LOCK after ensureLoaded and ends with
 * saveDatabase. The movie or TV show library is then touched and notified outside the lock, chosen
 * by the type of the downloads that changed.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendezo.fourhead.library.MediaDownloadsDB.MediaDownload;

import app.library.provider.LibraryUpdater2;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MediaDownload tempDownload = (MediaDownload) intent.getSerializableExtra("download");
		ArrayList<String> pendingDownloads = intent.getStringArrayListExtra("pending");

		if (tempDownload != null) {
			DownloadController.ensureLoaded();
			synchronized (DownloadController.LOCK) {
				// Status 1 stores or replaces the entry under its reference; any other status
				// deletes it, and the library is notified even if nothing was in the table.
				if (tempDownload.downloadStatus == 1) {
					DownloadController.downloads.mediaDownloads.put(tempDownload.downloadReference, tempDownload);
				} else {
					DownloadController.downloads.mediaDownloads.remove(tempDownload.downloadReference);
				}
				DownloadController.saveDatabase(DownloadController.downloads);
			}
			if ("movie".equals(tempDownload.type)) {
				LibraryUpdater2.touchMovies();
				LibraryUpdater2.notifyMoviesChanged();
			} else {
				LibraryUpdater2.touchTvShows();
				LibraryUpdater2.notifyTvShowsChanged();
			}
		}

		if (pendingDownloads != null) {
			DownloadController.ensureLoaded();
			boolean moviesModified = false;
			// These flags record which libraries lost entries, so the database is saved, and each
			// library notified, only when something was removed.
			boolean showsModified = false;
			synchronized (DownloadController.LOCK) {
				Iterator<MediaDownload> iterator = DownloadController.downloads.mediaDownloads.values().iterator();
				while (iterator.hasNext()) {
					MediaDownload download = iterator.next();
					// Unfinished downloads older than 30 days are dropped
					if (!DownloadController.isDownloadComplete(download)
							&& download.lastValidDate < System.currentTimeMillis() - 2592000000L) {
						if ("movie".equals(download.type)) {
							moviesModified = true;
						} else {
							showsModified = true;
						}
						iterator.remove();
					} else if (download.downloadStatus != 1
							&& !pendingDownloads.contains(download.downloadReference)) {
						if ("movie".equals(download.type)) {
							moviesModified = true;
						} else {
							showsModified = true;
						}
						iterator.remove();
					}
				}
				if (moviesModified || showsModified) {
					DownloadController.saveDatabase(DownloadController.downloads);
				}
			}
			if (moviesModified) {
				LibraryUpdater2.touchMovies();
				LibraryUpdater2.notifyMoviesChanged();
			}
			if (showsModified) {
				LibraryUpdater2.touchTvShows();
				LibraryUpdater2.notifyTvShowsChanged();
			}
		}
	}

}
