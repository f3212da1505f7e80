/*
 * Shows the entries of a media source as a one-column grid: the top-level sources when no folder
 * argument is given, otherwise that folder's contents. fetchItems starts a BackgroundTask that
 * queries the media center over JSON-RPC, tags entries against LibraryCache and computes a display
 * title for each. onPostExecute stores the list in files and calls refreshIfAdded, and from then
 * on fetchItems sorts files in place by the order kept in preferences. The sort popup and options
 * menu write that order and call forceReload, and FileAdapter binds each entry, using LibraryCache
 * and the image fetcher for artwork and subtitles.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CollatorComparator;
import app.adapter.PrefKey;
import app.navdrawer.GridFragment;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;
import app.rpc.XbmcJsonRpcRequest;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.GetDirectoryResponse;
import com.zendezo.fourhead.xbmc.response.GetSourcesResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the files and folders of a media source.
 */
public class FileListFragment extends GridFragment<XbmcFile, FileListFragment.FileViewHolder> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Registered with addObserver in onCreate; bindItem loads movie, show, episode, album and
     * picture thumbnails through it.
     */
    public AppImageFetcher imageLoader;

    /**
     * Parsed from the arguments and passed to both JSON-RPC requests; in bindItem it also picks
     * the icon, or picture loading, for plain files.
     */
    public XbmcMediaType mediaType;
    /**
     * Non-null only while a load is running. It is cleared in onPostExecute or when the view is
     * destroyed, and fetchItems starts
     * a new task only when both this and files are null.
     */
    public BackgroundTask<Void, Void, List<XbmcFile>> filesTask;
    /**
     * Folder being browsed, from the "folder" argument. When null the load lists sources instead,
     * bindItem leaves paths unshortened and the overflow button stays hidden.
     */
    public XbmcFile folder;
    /**
     * Null until the first load finishes, then the list that fetchItems sorts in place and
     * returns. Once it is non-null, fetchItems starts no further task.
     */
    public List<XbmcFile> files;
    public View emptyView;
    public View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The measured size is not used
        getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());

        // One item per row, and both dimensions come from the same poster height resource, so each
        // cell is square.
        spanCount = 1;
        itemWidth = getResources().getDimensionPixelSize(R.dimen.poster_s_height);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.poster_s_height);

        // The fetcher is both kept in imageLoader and registered as an observer of the fragment.
        addObserver(this.imageLoader = new AppImageFetcher());

        // The "media_type" argument must be the name of an XbmcMediaType constant. valueOf
        // throws on an unknown or missing name.
        this.mediaType = XbmcMediaType.valueOf(getArguments().getString("media_type"));
        // May be absent, which leaves folder null and switches the load to the source list.
        this.folder = (XbmcFile) getArguments().getSerializable("folder");

        FileAdapter adapter = new FileAdapter();

        // An adapter left from an earlier onCreate has its holders recycled before it is replaced;
        // the freshly built instance can never equal the old one.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }

        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.emptyView = view.findViewById(R.id.empty);
        this.progressView = view.findViewById(R.id.progress_circular);

        // The progress view stays up until onPostExecute, which also decides whether the empty
        // view appears.
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling the running load and clearing the field lets a new view start a fresh load
        // while files is still null.
        if (filesTask != null) {
            filesTask.cancel(true);
            filesTask = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Only the four sort items change the order; any other item leaves orderChanged false and
        // nothing reloads.
        boolean orderChanged = true;

        if (itemId == R.id.order_latest || itemId == R.id.order_title ||
                itemId == R.id.order_path || itemId == R.id.order_type) {

            int currentOrderId = MediaUtils.getPreferenceResourceId(PrefKey.file_list_sort_id, R.id.order_title);

            // Picking the current order again flips the descending flag, so title ascending
            // becomes title descending; picking another order stores its id and resets the flag to
            // false.
            if (currentOrderId == item.getItemId()) {
                boolean descending = MediaUtils.getBooleanPref(PrefKey.file_list_sort_order_desc);
                MediaUtils.setBooleanPref(PrefKey.file_list_sort_order_desc, !descending);
            } else {
                MediaUtils.setResourceNamePref(PrefKey.file_list_sort_id, item.getItemId());
                MediaUtils.setBooleanPref(PrefKey.file_list_sort_order_desc, false);
            }

            item.setChecked(true);
        } else {
            orderChanged = false;
        }

        if (orderChanged) {
            forceReload();
        }

        // Returns false in every case, whether or not the item was a sort item.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity2 a = (MainActivity2) getActivity();
        if (a != null) a.refreshBars();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup choices take the same path as options-menu items.
        onOptionsItemSelected(item);
        return false;
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public long getTotalCount() {
        return System.currentTimeMillis();
    }

    @Override
    public List<XbmcFile> fetchItems() {
        // Starts a load only when none is running and no result is stored; until onPostExecute
        // runs, files stays null and this call returns null.
        if (filesTask == null && files == null) {
            filesTask = new BackgroundTask<Void, Void, List<XbmcFile>>() {
                @Override
                public List<XbmcFile> doInBackground(Void[] params) {
                    List<XbmcFile> files = null;
                    // Top level: list the sources for the media type instead of a folder's
                    // contents.
                    if (folder == null) {
                        GetSourcesResponse getSources = new XbmcJsonRpcRequest<GetSourcesResponse>(R.string.xbmc_rest_files_get_sources, GetSourcesResponse.class).execute(mediaType);
                        files = getSources.result.sources;

                        if (files != null) {
                            Iterator<XbmcFile> iterator = files.iterator();
                            while (iterator.hasNext()) {
                                XbmcFile file = iterator.next();
                                // Sources whose path starts with "addons:" are dropped; every
                                // remaining source is shown as a directory of unknown media type.
                                if (file.file.startsWith("addons:")) {
                                    iterator.remove();
                                }
                                file.fileType = XbmcFileType.directory;
                                file.mediaType = XbmcMediaType.unknown;
                            }
                        }
                    } else {
                        files = new ArrayList<XbmcFile>();
                        // Split paths are just shown as list
                        List<String> splitPaths = MediaUtils.splitMultiPath(folder.file);
                        // A multi-path folder yields one split_directory entry per path and makes
                        // no directory request.
                        if (splitPaths.size() > 1) {
                            for (int d = 0; d < splitPaths.size(); d++) {
                                XbmcFile dir = new XbmcFile();
                                dir.file = splitPaths.get(d);

                                // compute short name
                                String label = MediaUtils.normalizePath(dir.file);

                                // get last part of path
                                if (!MediaUtils.isBlank(label)) {
                                    // The label keeps the text after the last slash or backslash,
                                    // so "/media/films" gives "films". The test is > 0, so a path
                                    // whose only separator is at the start, such as "/films",
                                    // keeps its full label.
                                    if (label.lastIndexOf("/") > 0) {
                                        label = label.substring(label.lastIndexOf("/") + 1);
                                    } else if (label.lastIndexOf("\\") > 0) {
                                        label = label.substring(label.lastIndexOf("\\") + 1);
                                    }
                                }
                                dir.label = label;

                                dir.fileType = XbmcFileType.split_directory;
                                files.add(dir);
                            }
                        } else if (!splitPaths.isEmpty()) {
                            GetDirectoryResponse getDirectory = new XbmcJsonRpcRequest<GetDirectoryResponse>(R.string.xbmc_rest_files_get_medias, GetDirectoryResponse.class).execute(MediaUtils.normalizePath(folder.file), mediaType);
                            if (getDirectory.result != null && getDirectory.result.files != null) {
                                files.addAll(getDirectory.result.files);
                            }

                            // tag tvshow folder
                            for (XbmcFile file : files) {
                                // An entry whose path equals a library show's path gets that
                                // show's id and becomes a tvshow directory. The cached list is
                                // locked while it is iterated.
                                if (XbmcMediaType.unknown == file.mediaType) {
                                    synchronized (LibraryCache.getTvShows()) {
                                        for (TvShow item : LibraryCache.getTvShows()) {
                                            if (item.file.equals(file.file)) {
                                                file.tvShowId = item.xbmcId;
                                                file.mediaType = XbmcMediaType.tvshow;
                                                file.fileType = XbmcFileType.directory;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // tag movie folder
                            for (XbmcFile file : files) {
                                // An unknown entry becomes a directory when some library movie
                                // lives strictly below its path, e.g. entry "/films/" with movie
                                // "/films/a/a.mkv"; its media type stays unknown.
                                if (XbmcMediaType.unknown == file.mediaType) {
                                    synchronized (LibraryCache.getMovies()) {
                                        for (Movie movie : LibraryCache.getMovies()) {
                                            // not the same file exactly, but inside this folder
                                            boolean higher = !movie.file.equals(file.file) && movie.file.startsWith(file.file);
                                            if (higher) {
                                                file.fileType = XbmcFileType.directory;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Fills file.title, which both the row title and TitleComparator read. Library
                    // entries use library data, and anything not found in LibraryCache falls back
                    // to the server label.
                    if (files != null) {
                        for (XbmcFile file : files) {
                            String title = "";
                            if (XbmcMediaType.movie == file.mediaType) {
                                Movie movie = LibraryCache.getMovie(file.id);
                                if (movie != null) {
                                    title = MediaUtils.getSortableTitle(movie.title);
                                } else {
                                    title = file.label;
                                }
                            } else if (XbmcMediaType.tvshow == file.mediaType) {
                                TvShow tv = LibraryCache.getTvShow(file.tvShowId);
                                if (tv != null) {
                                    title = MediaUtils.getSortableTitle(tv.title);
                                } else {
                                    title = file.label;
                                }
                            } else if (XbmcMediaType.episode == file.mediaType) {
                                TvShow tv = LibraryCache.getTvShow(file.tvShowId);
                                if (tv != null) {
                                    TvShowEpisode episode = null;
                                    TvShowSeason season = tv.getSeason(file.season);
                                    if (season != null) {
                                        episode = season.getEpisode(file.episode);
                                    }

                                    if (episode != null) {
                                        // Season 1, episode 5 titled "Pilot" gives "S01E05 -
                                        // Pilot"; the ENGLISH locale keeps the digits in ASCII
                                        // form.
                                        title = String.format(Locale.ENGLISH, "S%02dE%02d - ", episode.season, episode.episode) + episode.title;
                                    } else {
                                        title = file.label;
                                    }
                                } else {
                                    title = file.label;
                                }
                            } else if (XbmcMediaType.song == file.mediaType) {
                                MusicSong song = LibraryCache.getSong(file.id);
                                if (song != null) {
                                    title = song.title;
                                    // Disc 2, track 3 gives "2.3 Title"; with no disc, track 7
                                    // gives "7. Title"; with no track number the plain title is
                                    // used.
                                    if (song.discNumber > 0 && song.trackNumber > 0) {
                                        title = song.discNumber + "." + song.trackNumber + " " + title;
                                    } else if (song.trackNumber > 0) {
                                        title = song.trackNumber + ". " + title;
                                    }
                                } else {
                                    title = file.label;
                                }
                            } else {
                                title = file.label;
                            }

                            file.title = title;
                        }
                    }

                    return files;
                }

                @Override
                public void onPostExecute(List<XbmcFile> result) {
                    super.onPostExecute(result);
                    filesTask = null;
                    // A null result, such as a null source list, becomes an empty list, so files
                    // is non-null after any completed load and the empty view shows.
                    if (result == null) {
                        files = new ArrayList<XbmcFile>();
                    } else {
                        files = result;
                    }
                    emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                    progressView.setVisibility(View.GONE);

                    // filesTask and files are set before this call, so a refresh that reaches
                    // fetchItems finds the result stored and no task running.
                    refreshIfAdded();
                }
            };
            filesTask.executeOnExecutor(BackgroundTask2.EXECUTOR);
        }

        if (files != null) {
            // Sorts the stored list in place on every call, so a changed preference takes effect
            // at the next fetchItems without a new request, since files is already set. Any id
            // other than latest, type or path uses the title comparators.
            int sortOrder = MediaUtils.getPreferenceResourceId(PrefKey.file_list_sort_id, R.id.order_title);
            boolean descending = MediaUtils.getBooleanPref(PrefKey.file_list_sort_order_desc);
            if (sortOrder == R.id.order_latest) {
                if (descending) {
                    MediaUtils.sortSafely(files, new DateDescComparator());
                } else {
                    MediaUtils.sortSafely(files, new DateAscComparator());
                }
            } else if (sortOrder == R.id.order_type) {
                if (descending) {
                    MediaUtils.sortSafely(files, new TypeDescComparator());
                } else {
                    MediaUtils.sortSafely(files, new TypeAscComparator());
                }
            } else if (sortOrder == R.id.order_path) {
                if (descending) {
                    MediaUtils.sortSafely(files, new PathAscComparator());
                } else {
                    MediaUtils.sortSafely(files, new PathDescComparator());
                }
            } else {
                if (descending) {
                    MediaUtils.sortSafely(files, new TitleComparator());
                } else {
                    MediaUtils.sortSafely(files, new TitleDescComparator());
                }
            }
        }

        return files;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        Activity a = getActivity();
        if (a != null) {
            // The popup is anchored through MediaUtils.positionOverflowHandle on the sort action
            // view.
            View anchor = a.findViewById(R.id.action_sort_filter);
            PopupMenu popup = new PopupMenu(a, MediaUtils.positionOverflowHandle(anchor));
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.file_list_filters);

            int currentOrderId = MediaUtils.getPreferenceResourceId(PrefKey.file_list_sort_id, R.id.order_title);

            // A stored id missing from this menu falls back to checking the title item, which
            // matches the default order.
            if (popup.getMenu().findItem(currentOrderId) != null) {
                popup.getMenu().findItem(currentOrderId).setChecked(true);
            } else {
                popup.getMenu().findItem(R.id.order_title).setChecked(true);
            }

            popup.show();
        }
    }

    public class FileAdapter extends GridFragment<XbmcFile, FileListFragment.FileViewHolder>.GridAdapter {
        public final FileListFragment fragment = FileListFragment.this;
        public FileAdapter() {
            // Stable ids are off, and getItemKey returns 0 for every item.
            setHasStableIds(false);
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FileViewHolder holder = null;
            // Returns null when the fragment has no activity.
            Activity a = getActivity();
            if (a != null) {
                LayoutInflater inflater = a.getLayoutInflater();
                View view = inflater.inflate(R.layout.activity_file_explorer_item, parent, false);
                setItemLayoutParams(view);
                FileViewHolder vh = new FileViewHolder(view);
                vh.thumb = (com.zendezo.fourhead.ui.ImageView) view.findViewById(R.id.thumb);
                vh.title = (TextView) view.findViewById(R.id.title);
                vh.subtitle = (TextView) view.findViewById(R.id.subtitle);
                vh.filename = (TextView) view.findViewById(R.id.filename);
                vh.watchIndicator = view.findViewById(R.id.watch_indicator);
                vh.overflow = view.findViewById(R.id.overflow);

                vh.thumb.setRecycleBitmapWhenDetached(false);

                // Both listeners are created once per holder and receive it; bindItem updates
                // h.file each time the row shows a new entry.
                view.setOnClickListener(new FileItemClickListener(this, vh));
                vh.overflow.setOnClickListener(new FileMenuClickListener(this, vh));

                holder = vh;
            }

            return holder;
        }

        /**
         * Clearing the drawable stops a recycled row from showing the previous entry's thumbnail
         * until bindItem sets a new one.
         */
        @Override
        public void onViewRecycled(FileViewHolder holder) {
            ((FileViewHolder) holder).thumb.setImageDrawable(null);
        }

        @Override
        public long getItemKey(XbmcFile o) {
            return 0;
        }

        @Override
        public void bindItem(FileViewHolder holder, XbmcFile o) {
            FileViewHolder h = (FileViewHolder) holder;
            XbmcFile file = (XbmcFile) o;
            h.file = file;

            String path = file.file;
            if (folder != null) {
                // Shows the path relative to the folder: folder "/media/" and file "/media/films/"
                // give "films/", then the trailing separator is cut to give "films". replace
                // removes every occurrence, not only the prefix.
                path = path.replace(folder.file, "");
            }

            if (path.endsWith("/") || path.endsWith("\\")) {
                path = path.substring(0, path.length() - 1);
            }

            h.filename.setText(path);

            // Plain files start out non-clickable; library movies and episodes found below set it
            // back to true.
            h.itemView.setClickable(XbmcFileType.file != file.fileType);

            h.title.setText(file.title);
            h.subtitle.setVisibility(View.VISIBLE);

            if (file.playCount > 0) {
                h.watchIndicator.setVisibility(View.VISIBLE);
            } else {
                h.watchIndicator.setVisibility(View.GONE);
            }

            // At the top level and for split entries the overflow is INVISIBLE rather than GONE,
            // so the row keeps its layout.
            if (folder != null && XbmcFileType.split_directory != file.fileType) {
                h.overflow.setVisibility(View.VISIBLE);
            } else {
                h.overflow.setVisibility(View.INVISIBLE);
            }

            // Default image
            boolean defaultImage = true;

            if (XbmcMediaType.movie == file.mediaType) {
                Movie movie = LibraryCache.getMovie(file.id);
                if (movie != null) {
                    defaultImage = false;

                    h.itemView.setClickable(true);

                    // runtime is in seconds
                    String subtitle;
                    // Runtime 7260 with year 2010 gives "2010 - Movie (121min)"; integer division
                    // drops the leftover seconds.
                    if (movie.year > 0 && movie.runtime > 0) {
                        subtitle = movie.year + " - Movie (" + (movie.runtime / 60) + "min)";
                    } else if (movie.year > 0) {
                        subtitle = movie.year + " - Movie";
                    } else if (movie.runtime > 0) {
                        subtitle = "Movie (" + (movie.runtime / 60) + "min)";
                    } else {
                        subtitle = "Movie";
                    }

                    h.subtitle.setText(subtitle);

                    imageLoader.loadMovie(movie, ArtworkType.fanart, h.thumb);
                }
            } else if (XbmcMediaType.tvshow == file.mediaType) {
                TvShow tv = LibraryCache.getTvShow(file.tvShowId);
                if (tv != null) {
                    defaultImage = false;

                    String subtitle;
                    if (tv.year > 0) {
                        subtitle = tv.year + " - TV Show (" + tv.episodeCount + " episodes)";
                    } else {
                        subtitle = "TV Show (" + tv.episodeCount + " episodes)";
                    }

                    h.subtitle.setText(subtitle);

                    imageLoader.loadTvShow(tv, ArtworkType.fanart, h.thumb);
                }
            } else if (XbmcMediaType.episode == file.mediaType) {
                // An episode row needs the show, season and episode all found in LibraryCache;
                // otherwise the default image path runs.
                TvShow tv = LibraryCache.getTvShow(file.tvShowId);
                if (tv != null) {
                    TvShowEpisode episode = null;
                    TvShowSeason season = tv.getSeason(file.season);
                    if (season != null) {
                        episode = season.getEpisode(file.episode);
                    }

                    if (episode != null) {
                        defaultImage = false;

                        h.itemView.setClickable(true);

                        h.subtitle.setText(tv.title);

                        imageLoader.loadTvShowImage(tv, episode.season, episode.episode, ArtworkType.fanart, h.thumb);
                    }
                }
            } else if (XbmcMediaType.album == file.mediaType) {
                MusicAlbum album = LibraryCache.getAlbum(file.id);
                if (album != null) {
                    defaultImage = false;

                    h.subtitle.setText(MediaUtils.joinArtistNames(album.artistIds));

                    imageLoader.loadAlbum(album, h.thumb, ArtworkType.poster);
                }
            } else if (XbmcMediaType.song == file.mediaType) {
                MusicSong song = LibraryCache.getSong(file.id);
                if (song != null) {
                    defaultImage = false;

                    h.subtitle.setText(MediaUtils.joinArtistNames(song.artistIds));

                    // Songs get a fixed music icon instead of fetched artwork.
                    h.thumb.setImageResource(R.drawable.ic_media_music);
                }
            }

            // Entries not matched to library data: split directories show their full path as
            // subtitle and all others hide it, while the icon depends on file type and, for plain
            // files, on mediaType.
            if (defaultImage) {
                if (XbmcFileType.split_directory == file.fileType) {
                    // virtual folder
                    h.subtitle.setText(file.file);
                } else {
                    h.subtitle.setVisibility(View.GONE);
                }

                if (XbmcFileType.directory == file.fileType || XbmcFileType.split_directory == file.fileType) {
                    h.thumb.setImageResource(R.drawable.ic_media_folder);
                } else if (XbmcFileType.file == file.fileType) {
                    // Only picture sources fetch the file itself as its thumbnail.
                    if (XbmcMediaType.pictures == mediaType) {
                        imageLoader.loadUrl(file.file, h.thumb);
                    } else if (XbmcMediaType.video == mediaType) {
                        h.thumb.setImageResource(R.drawable.ic_media_video);
                    } else if (XbmcMediaType.music == mediaType) {
                        h.thumb.setImageResource(R.drawable.ic_media_music);
                    }
                } else {
                    h.thumb.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Holds a row's views and the entry last bound to it.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView filename;
        public com.zendezo.fourhead.ui.ImageView thumb;
        public View watchIndicator;
        public View overflow;
        public XbmcFile file;

        public FileViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Null dates count as 0. diff = date2 - date1 is positive when d2 is newer, which returns 1
     * and puts d2 first, so newest come first; ties use TitleComparator. Returning only the sign
     * avoids casting the long difference to int, which could overflow.
     */
    public class DateDescComparator implements Comparator<XbmcFile> {
        public TitleComparator titleComparator = new TitleComparator();

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            Date dateAdded1 = d1.lastModified;
            long date1 = dateAdded1 == null ? 0 : dateAdded1.getTime();
            Date dateAdded2 = d2.lastModified;
            long date2 = dateAdded2 == null ? 0 : dateAdded2.getTime();
            long diff = date2 - date1;
            return diff == 0 ? titleComparator.compare(d1, d2) : (diff > 0 ? 1 : -1);
        }
    }

    /**
     * Same as DateDescComparator but with diff = date1 - date2, so older entries come first.
     */
    public class DateAscComparator implements Comparator<XbmcFile> {
        public TitleComparator titleComparator = new TitleComparator();

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            Date dateAdded1 = d1.lastModified;
            long date1 = dateAdded1 == null ? 0 : dateAdded1.getTime();
            Date dateAdded2 = d2.lastModified;
            long date2 = dateAdded2 == null ? 0 : dateAdded2.getTime();
            long diff =  date1 - date2;
            return diff == 0 ? titleComparator.compare(d1, d2) : (diff > 0 ? 1 : -1);
        }
    }

    /**
     * Static, so it can be built without a fragment; the article preference is read once per
     * instance and defaults to true.
     */
    public static class TitleComparator implements Comparator<XbmcFile> {
        public final CollatorComparator stringComparator = new CollatorComparator();
        public final boolean sortWithoutArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article,true);

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            String title1 = MediaUtils.applySortArticle(d1.title, sortWithoutArticle);
            String title2 = MediaUtils.applySortArticle(d2.title, sortWithoutArticle);

            // The collator receives the titles as (title2, title1), so the result is the
            // collator's order of the pair reversed.
            return stringComparator.compare(title2, title1);
        }
    }

    /**
     * Negates TitleComparator's result.
     */
    public class TitleDescComparator extends TitleComparator {
        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            return -super.compare(d1, d2);
        }
    }

    /**
     * Negates PathAscComparator's result.
     */
    public class PathDescComparator extends PathAscComparator {
        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            return -super.compare(d1, d2);
        }
    }

    /**
     * Compares paths relative to folder, with folder.file removed as in bindItem; the collator
     * receives them as (path2, path1).
     */
    public class PathAscComparator implements Comparator<XbmcFile> {
        public final CollatorComparator stringComparator = new CollatorComparator();

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            String path1 = d1.file;
            String path2 = d2.file;
            if (folder != null) {
                path1 = path1.replace(folder.file, "");
                path2 = path2.replace(folder.file, "");
            }

            return stringComparator.compare(path2, path1);
        }
    }

    public class TypeDescComparator implements Comparator<XbmcFile> {
        public TitleComparator titleComparator = new TitleComparator();

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            // XbmcFileType declaration order decides the order of types. Ties fall back to the
            // title comparator in both directions.
            int res = d1.fileType.compareTo(d2.fileType);
            return res == 0 ? titleComparator.compare(d1, d2) : -res;
        }
    }

    /**
     * File types order by their XbmcFileType declaration order, and equal types fall back to
     * TitleComparator.
     */
    public class TypeAscComparator implements Comparator<XbmcFile> {
        public TitleComparator titleComparator = new TitleComparator();

        @Override
        public int compare(XbmcFile d1, XbmcFile d2) {
            int res = d1.fileType.compareTo(d2.fileType);
            return res == 0 ? titleComparator.compare(d1, d2) : res;
        }
    }
}
