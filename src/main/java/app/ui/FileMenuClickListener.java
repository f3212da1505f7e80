/*
 * Builds and handles the overflow menu for one entry in the file browser list. onClick inflates
 * the file_item menu, shows or hides its items by the fragment's media type and the cast_hardware
 * preference, then shows it. The menu callback reads the entry's XbmcFile and opens it, queues it,
 * or plays it. For queue and for play through XbmcController, a library lookup by media type is
 * tried first, with path-based requests as the fallback. The play, play-from and queue-from
 * actions run as tasks on BackgroundTask2.executor. Each first cancels the task stored in
 * player.pendingTask and stores its own, so only the latest keeps running.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.adapter.PrefKey;
import app.download.DownloadController;
import app.library.provider.LibraryCache;
import app.player.PlayerManager;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;
import app.rpc.PlayFileTask;
import app.rpc.QueueFilesTask;
import app.rpc.QueuePlaylistTask;
import app.rpc.XbmcController;
import app.rpc.XbmcRequestTask;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class FileMenuClickListener implements View.OnClickListener {
    public final FileListFragment.FileAdapter holder;
    public final FileListFragment.FileViewHolder item;

    public FileMenuClickListener(FileListFragment.FileAdapter holder, FileListFragment.FileViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The popup is anchored to the view returned for the tapped overflow button, not to the
        // button itself.
        PopupMenu menu = new PopupMenu(holder.fragment.getContext(), MediaUtils.positionOverflowHandle(view));
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // This constant is compared with the entry's fileType to tell a single file from a
                // directory in both the slideshow and the queue actions.
                XbmcFileType in = XbmcFileType.file;
                XbmcFile file = item.file;
                AbstractPlayerActivity activity = (MainActivity2) holder.fragment.getActivity();
                // When the fragment is detached, the click is consumed without any action.
                if (activity == null) {
                    return true;
                }

                switch (menuItem.getItemId()) {
                    // The slideshow item opens only the tapped file, with shuffle off.
                    case R.id.action_play_show:
                        PlayerManager.currentPlayer.openFile(file, false);
                        break;
                    case R.id.action_play_slideshow:
                    case R.id.action_play_slideshow_shuffled:
                        // For a plain file, the slideshow opens the folder the fragment is
                        // browsing, so it covers that file's siblings; for a directory, it opens
                        // the directory. Shuffle is on only for the shuffled menu item.
                        if (in == file.fileType) {
                            PlayerManager.currentPlayer.openFile(holder.fragment.folder, menuItem.getItemId() == R.id.action_play_slideshow_shuffled);
                        } else {
                            PlayerManager.currentPlayer.openFile(file, menuItem.getItemId() == R.id.action_play_slideshow_shuffled);
                        }
                        break;
                    // A hit in LibraryCache queues the library item and returns at once; the
                    // path-based request below runs only for other media types or when the lookup
                    // finds nothing.
                    case R.id.action_play_queue: {
                        XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                        // media type ordinals: 0 movie, 5 song, 6 album
                        switch (file.mediaType.ordinal()) {
                            case 0: {
                                Movie movie = LibraryCache.getMovie(file.id);
                                if (movie != null) {
                                    player.queueMovie(movie);
                                    return true;
                                }
                                break;
                            }
                            case 5: {
                                MusicSong song = LibraryCache.getSong(file.id);
                                if (song != null) {
                                    player.queueSong(song);
                                    return true;
                                }
                                break;
                            }
                            case 6: {
                                MusicAlbum album = LibraryCache.getAlbum(file.id);
                                if (album != null) {
                                    player.queueAlbum(album);
                                    return true;
                                }
                                break;
                            }
                            default:
                                break;
                        }

                        // A plain file is sent with the file queue request, and anything else with
                        // the directory queue request. Both use the playlist id the player returns
                        // for 1 and the normalized path.
                        if (in == file.fileType) {
                            XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_queue_file, GenericResponse.class);
                            task.executeOnExecutor(BackgroundTask2.executor, player.getPlaylistId(1), MediaUtils.normalizePath(file.file));
                            // This break leaves the queue case, so the directory request below is
                            // skipped for files.
                            break;
                        }

                        XbmcRequestTask<GenericResponse> task = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_queue_directory, GenericResponse.class);
                        task.executeOnExecutor(BackgroundTask2.executor, player.getPlaylistId(1), MediaUtils.normalizePath(file.file));
                        break;
                    }
                    case R.id.action_play: {
                        // The cast_hardware preference picks the branch. If its resource id
                        // differs from cast_kodi, the item plays locally through launchPlayer;
                        // otherwise it goes to the XbmcController.
                        if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) != R.id.cast_kodi) {
                            // local playback
                            AbstractPlayerActivity.SourceType currentStreamProvider = AbstractPlayerActivity.SourceType.LOCAL_FILE;
                            // The item type defaults to "file" and is replaced by "movie" or "tv"
                            // only when a library entry is found.
                            activity.payingItemType = "file";
                            AbstractPlayerActivity.SourceType sourceType = AbstractPlayerActivity.SourceType.REMOTE_URI;
                            String streamUri = file.file;

                            // media type ordinals: 0 movie, 2 episode
                            switch (file.mediaType.ordinal()) {
                                case 0: {
                                    Movie movie = LibraryCache.getMovie(file.id);
                                    if (movie == null) {
                                        currentStreamProvider = sourceType;
                                    } else {
                                        // The library id and play count are stored on the activity
                                        // before playback, along with the type.
                                        activity.payingItemId = movie.xbmcId;
                                        activity.payingItemType = "movie";
                                        activity.payingItemCount = movie.playCount;
                                        // A null path means no downloaded copy, so the remote path
                                        // from the entry is kept.
                                        String resolved = DownloadController.getMovieDownloadPath(movie);
                                        if (resolved == null) {
                                            currentStreamProvider = sourceType;
                                        } else {
                                            streamUri = resolved;
                                        }
                                    }
                                    break;
                                }
                                case 2: {
                                    TvShow show = LibraryCache.getTvShow(file.tvShowId);
                                    // Each level of the lookup is null-checked, so a missing show,
                                    // season or episode gives a null episode and remote playback.
                                    TvShowSeason season = show != null ? show.getSeason(file.season) : null;
                                    TvShowEpisode episode = season != null ? season.getEpisode(file.episode) : null;
                                    if (episode == null) {
                                        currentStreamProvider = sourceType;
                                    } else {
                                        activity.payingItemId = episode.xbmcId;
                                        activity.payingItemType = "tv";
                                        // The show is also kept on the activity, which only this
                                        // episode branch sets.
                                        activity.tvShow = show;
                                        activity.payingItemCount = episode.playCount;
                                        String resolved = DownloadController.getEpisodeDownloadPath(show, episode);
                                        if (resolved == null) {
                                            currentStreamProvider = sourceType;
                                        } else {
                                            streamUri = resolved;
                                        }
                                    }
                                    break;
                                }
                                default:
                                    // Every other media type streams the entry's own path as a
                                    // remote URI, with no library data set on the activity.
                                    currentStreamProvider = sourceType;
                                    break;
                            }

                            // The player receives the entry's label, the chosen URI and the chosen
                            // source type.
                            activity.launchPlayer(file.label, streamUri, 0, currentStreamProvider);
                        } else {
                            // The player service is started before the current player is cast and
                            // used.
                            MediaUtils.startPlayerService(activity);
                            XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                            BackgroundTask2 task = player.pendingTask;
                            if (task != null) {
                                // Any earlier pending task is cancelled, with interruption
                                // allowed, so its late result cannot overlap the new playback.
                                task.cancel(true);
                            }

                            // media type ordinals: 0 movie, 5 song, 6 album
                            switch (file.mediaType.ordinal()) {
                                case 0: {
                                    Movie movie = LibraryCache.getMovie(file.id);
                                    if (movie != null) {
                                        player.playMovie(movie, true);
                                        return true;
                                    }
                                    break;
                                }
                                case 5: {
                                    MusicSong song = LibraryCache.getSong(file.id);
                                    if (song != null) {
                                        // A song is played through party mode, not as a plain
                                        // single item.
                                        player.playSongInPartyMode(song);
                                        return true;
                                    }
                                    break;
                                }
                                case 6: {
                                    MusicAlbum album = LibraryCache.getAlbum(file.id);
                                    if (album != null) {
                                        player.playAlbum(album);
                                        return true;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }

                            // This fallback covers other media types and library misses. The task
                            // is stored as pendingTask so the next play action can cancel it.
                            PlayFileTask playTask = new PlayFileTask(player, file);
                            player.pendingTask = playTask;
                            playTask.executeOnExecutor(BackgroundTask2.executor);
                        }
                        break;
                    }
                    case R.id.action_play_from:
                    case R.id.action_play_queue_from: {
                        // The copy drops every entry before the tapped one and keeps it and the
                        // rest. For example, tapping c in [a, b, c, d] leaves [c, d]. If no entry
                        // equals the tapped file, the list ends empty.
                        ArrayList<XbmcFile> allItems = new ArrayList<>(holder.fragment.files);
                        Iterator<XbmcFile> iterator = allItems.iterator();

                        while (iterator.hasNext()) {
                            XbmcFile next = iterator.next();
                            if (!next.equals(file)) {
                                iterator.remove();
                            } else {
                                break;
                            }
                        }

                        // Play-from hands the trimmed list to QueuePlaylistTask, while queue-from
                        // hands it to QueueFilesTask; both replace the pending task the same way.
                        if (menuItem.getItemId() == R.id.action_play_from) {
                            XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                            BackgroundTask2 task = player.pendingTask;
                            if (task != null) {
                                task.cancel(true);
                            }
                            QueuePlaylistTask playTask = new QueuePlaylistTask(player, allItems);
                            player.pendingTask = playTask;
                            playTask.executeOnExecutor(BackgroundTask2.executor);
                        } else {
                            XbmcController player = (XbmcController) PlayerManager.currentPlayer;
                            BackgroundTask2 task = player.pendingTask;
                            if (task != null) {
                                task.cancel(true);
                            }
                            QueueFilesTask queueTask = new QueueFilesTask(player, allItems);
                            player.pendingTask = queueTask;
                            queueTask.executeOnExecutor(BackgroundTask2.executor);
                        }
                    }
                }

                // Every handled or unmatched item id is reported as consumed.
                return true;
            }
        });

        menu.inflate(R.menu.file_item);
        // In the pictures view only the pictures group is shown, and the show item appears only
        // for a plain file, since the show action opens a single file.
        if (XbmcMediaType.pictures == holder.fragment.mediaType) {
            menu.getMenu().setGroupVisible(R.id.media_filter, false);
            menu.getMenu().setGroupVisible(R.id.pictures_filter, true);
            XbmcFile file0 = item.file;
            MenuItem itemMenu = menu.getMenu().findItem(R.id.action_play_show);
            itemMenu.setVisible(XbmcFileType.file == file0.fileType);
        } else {
            menu.getMenu().setGroupVisible(R.id.media_filter, true);
            menu.getMenu().setGroupVisible(R.id.pictures_filter, false);
            // When the cast target is not cast_kodi, the queue and play-from items are hidden,
            // since those actions all cast the current player to XbmcController.
            if (MediaUtils.getPreferenceResourceId(PrefKey.cast_hardware, R.id.cast_kodi) != R.id.cast_kodi) {
                menu.getMenu().findItem(R.id.action_play_queue).setVisible(false);
                menu.getMenu().findItem(R.id.action_play_from).setVisible(false);
                menu.getMenu().findItem(R.id.action_play_queue_from).setVisible(false);
            }
        }

        // This stops the parent list from taking over the touch stream while the popup opens.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        menu.show();
    }
}
