/*
 * Turns library broadcast intents into cache updates and background work. A full-sync request
 * picks a scan mode from an extra. An item-update request starts the refresh that matches the
 * item's media type. An item-removed request drops a movie or TV show from the cache, then
 * rebuilds the index, saves the library and notifies listeners, while episodes and songs start a
 * refresh or scan instead. The media type arrives as a string and is matched against the names of
 * the enum constants.
 */
package app.library.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.image.AppImageFetcher;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;

import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;


import java.util.Iterator;

import app.adapter.BackgroundTask2;

public class LibraryUpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		XbmcMediaType m = XbmcMediaType.movie, tv = XbmcMediaType.tvshow, te = XbmcMediaType.episode, s = XbmcMediaType.song;
		final String action = intent.getAction();
		switch (action)
		{
			case "fourhead.intent.action.ACTION_REQUEST_LIBRARY_UPDATE":
			{
				LibraryUpdater2.SyncMode mode;
				try
				{
					// A missing extra (null) or an unknown name makes valueOf throw, and the mode
					// falls back to FAST.
					mode = LibraryUpdater2.SyncMode.valueOf(intent.getStringExtra("scan_mode"));
				}
				catch (Exception e)
				{
					mode = LibraryUpdater2.SyncMode.FAST;
				}
				LibraryUpdater2.startSync(mode);
				break;
			}

			case "fourhead.intent.action.ACTION_REQUEST_ITEM_UPDATE":
			{
				final String type = intent.getStringExtra("type");
				final int id = intent.getIntExtra("id", -1);
				// The id defaults to -1 when the extra is absent, so a missing id and any
				// non-positive id are both ignored, as are requests that arrive before the cache
				// is ready.
				if (id <= 0 || !LibraryCache.isReady())
					break;

				if (m.name().equals(type))
					LibraryUpdater2.queueMovieRefresh(id);
				else if (tv.name().equals(type))
					LibraryUpdater2.startTvShowRefresh(id);
				else if (te.name().equals(type))
				{
					// One task slot per episode, for example id 12 uses key "TE12". Holding the
					// map lock makes the check, cancel, start and replace steps a single step
					// against other receivers.
					String key = "TE" + id;
					synchronized (LibraryUpdater2.taskMap)
					{
						// a refresh for the same episode replaces the one still running
						BackgroundTask2 task = LibraryUpdater2.taskMap.get(key);
						if (task != null && task.status == BackgroundTask2.TaskStatus.RUNNING)
							task.cancel(false);
						BackgroundTask2<Integer, Void, Void> refreshTask = new LibraryUpdater2.EpisodeRefreshTask();
						refreshTask.executeOn(BackgroundTask2.executor, id);
						LibraryUpdater2.taskMap.put(key, refreshTask);
					}
				}
				else if (s.name().equals(type))
					LibraryUpdater2.startMusicLibraryScan();
				else
				{
					Log.w("LibraryUpdaterReceiver", "updateLibraryItem: " + id + "/" + type + " ignored (not managed)");
					break;
				}
				break;
			}

			case "fourhead.intent.action.ACTION_REQUEST_ITEM_REMOVED":
			{
				final String type = intent.getStringExtra("type");
				final int id = intent.getIntExtra("id", -1);
				if (id <= 0 || !LibraryCache.isReady())
				{
					Log.w("LibraryUpdaterReceiver", "updateLibraryItem: " + id + "/" + type + " ignored (not managed)");
					break;
				}

				if (m.name().equals(type))
				{
					// The index is rebuilt inside the same lock so that no other thread sees the
					// shortened list before the indexes and collections are pruned. The rebuild
					// runs even when no movie matched.
					synchronized (LibraryCache.instance.movies)
					{
						Iterator<Movie> it = LibraryCache.instance.movies.iterator();
						while (it.hasNext())
						{
							Movie movie = it.next();
							// Only the first movie with this xbmcId is removed.
							if (movie.xbmcId == id)
							{
								// kept so that the removed id can still be resolved to its replacement
								LibraryCache.removedMovieById.put(movie.xbmcId, movie);
								it.remove();
								AppImageFetcher.evictMovie(movie);
								break;
							}
						}
						LibraryCache.rebuildMovieIndex();
					}
					// Saving and notifying happen after the lock is released, once the cache is
					// consistent.
					LibraryProvider.saveLibrary(false);
					LibraryUpdater2.touchMovies();
					LibraryUpdater2.notifyMoviesChanged();
				}
				else if (tv.name().equals(type))
				{
					synchronized (LibraryCache.instance.tvShows)
					{
						Iterator<TvShow> it = LibraryCache.instance.tvShows.iterator();
						while (it.hasNext())
							if (it.next().xbmcId == id)
							{
								it.remove();
								break;
							}
						LibraryCache.rebuildTvShowIndex();
					}
					LibraryProvider.saveLibrary(false);
					LibraryUpdater2.touchTvShows();
					LibraryUpdater2.notifyTvShowsChanged();
				}
				else if (te.name().equals(type))
					LibraryUpdater2.startTvShowRefreshByEpisodeId(id);
				else if (s.name().equals(type))
					LibraryUpdater2.startMusicLibraryScan();
				else
				{
					Log.w("LibraryUpdaterReceiver", "updateLibraryItem: " + id + "/" + type + " ignored (not managed)");
					break;
				}
				break;
			}

			default:
				Log.w("LibraryUpdaterReceiver", "Unknown intent received " + intent.getAction());
		}
	}
}
