/*
 * Shows the entries of one XBMC addon directory as a single-column list; the directory is an
 * XbmcFile passed under the "folder" argument. The first fetchItems call starts a background
 * JSON-RPC directory request and returns null. When the request finishes, the result is kept in
 * files, the progress and empty views are updated and the grid is refreshed, so later fetchItems
 * calls return the stored list. AddonAdapter binds each entry and adds a subtitle by matching
 * movies and episodes against LibraryCache. Clicks go to ItemClickListener2, which may use ids
 * that binding wrote back into the entries.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;
import com.zendezo.fourhead.library.model.TvShowSeason;
import com.zendezo.fourhead.xbmc.model.XbmcFile;
import com.zendezo.fourhead.xbmc.response.GetDirectoryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddonListFragment extends GridFragment<XbmcFile, AddonListFragment.AddonViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Null until the directory request finishes; after that it holds the loaded entries, or an
     * empty list when the request produced none.
     */
    public List<XbmcFile> files;
    public XbmcFile folder;
    public AppImageFetcher imageLoader;
    public View emptyView;
    public View progressView;
    /**
     * Non-null only while a directory request is running; fetchItems checks it together with files
     * so that at most one request runs at a time.
     */
    public BackgroundTask<Void, Void, List<XbmcFile>> addonsTask;

    public static class AddonViewHolder extends RecyclerView.ViewHolder {

        public com.zendezo.fourhead.ui.ImageView thumbView;
        public TextView titleView;
        public TextView subtitleView;
        /**
         * The entry last bound to this holder; click handling reads it when the click happens.
         */
        public XbmcFile file;

        public AddonViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // One column, with width and height both taken from the small list icon dimension.
        spanCount = 1;

        itemWidth = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);

        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);

        Bundle args = getArguments();
        // The arguments must carry a serializable XbmcFile under "folder"; a missing bundle fails
        // here, and folder.file is later sent as the directory to list.
        folder = (XbmcFile) args.getSerializable("folder");

        GridAdapter adapter = new AddonAdapter();
        GridAdapter oldAdapter = this.adapter;
        // Any adapter set earlier has its holders recycled before it is replaced.
        if (oldAdapter != null && oldAdapter != adapter) {
            oldAdapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        emptyView = view.findViewById(R.id.empty);
        progressView = view.findViewById(R.id.progress_circular);
        // The progress indicator stays visible and the empty view hidden until onPostExecute
        // reports the result.
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling the pending request and clearing the field lets a later fetchItems call start
        // a new one if no files have been stored yet.
        BackgroundTask2 task = addonsTask;
        if (task != null) {
            task.cancel(true);
            addonsTask = null;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu items that are absent are skipped; the ones present are hidden for this listing.
        MenuItem sortBtn = menu.findItem(R.id.action_sort_filter);
        if (sortBtn != null)
            sortBtn.setVisible(false);
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null)
            item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is expected to be a MainActivity2; the cast fails for any other activity.
        MainActivity2 a = (MainActivity2) getActivity();
        if (a != null)
            a.refreshBars();
    }

    @Override
    public long getTotalCount() {
        return System.currentTimeMillis();
    }

    @Override
    public List<XbmcFile> fetchItems() {
        // A request starts only when none is running and nothing is stored; otherwise the method
        // just returns files, which is null while the first request is still running.
        if (addonsTask == null && files == null) {
            addonsTask = new BackgroundTask<Void, Void, List<XbmcFile>>() {
                @Override
                public List<XbmcFile> doInBackground(Void[] params) {
                    List<XbmcFile> items = null;

                    try {
                        XbmcJsonRpcRequest<GetDirectoryResponse> req =
                                new XbmcJsonRpcRequest<>(R.string.xbmc_rest_addons_get_directory, GetDirectoryResponse.class);
                        // The folder's file path is the parameter of the addon directory call, and
                        // the entry list comes from result.files of the response.
                        items = req.execute(folder.file).result.files;
                    } catch (SourceException e) {
                        // On failure the error is reported to the host activity and the activity
                        // is finished; items stays null.
                        BaseActivity a = (BaseActivity) AddonListFragment.this.getActivity();
                        if (a != null) {
                            a.onError(e);
                            a.finish();
                        }
                    }

                    return items;
                }

                @Override
                public void onPostExecute(List<XbmcFile> items) {
                    super.onPostExecute(items);
                    addonsTask = null;
                    // A null result becomes an empty list, so the empty view is shown and files is
                    // no longer null, which stops fetchItems from starting another request.
                    if (items == null)
                        files = new ArrayList<>();
                    else
                        files = items;
                    emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
                    progressView.setVisibility(View.GONE);
                    // After files is set, the refresh lets the grid pick up the stored list
                    // through fetchItems.
                    refreshIfAdded();
                }
            };
            addonsTask.executeOnExecutor(BackgroundTask2.THREAD_POOL_EXECUTOR);
        }

        return files;
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    public class AddonAdapter extends GridAdapter {

        // enclosing fragment, for the listeners created by this adapter
        final AddonListFragment outer = AddonListFragment.this;

        public AddonAdapter() {
            setHasStableIds(false);
        }

        /**
         * Each holder gets its click listener and folder icon callback once; both keep the holder
         * and read its current binding when they fire.
         */
        @Override
        public AddonViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final Activity activity = AddonListFragment.this.getActivity();

            // Without an attached activity no view can be inflated, so null is returned.
            if (activity == null)
                return null;

            View v = activity.getLayoutInflater().inflate(R.layout.activity_addon_item, parent, false);

            final AddonViewHolder holder = new AddonViewHolder(v);
            holder.thumbView = (com.zendezo.fourhead.ui.ImageView) v.findViewById(R.id.thumb);
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.subtitleView = (TextView) v.findViewById(R.id.subtitle);


            // Bitmaps are kept when the thumbnail view is detached; onViewRecycled clears the
            // drawable instead.
            holder.thumbView.setRecycleBitmapWhenDetached(false);

            v.setOnClickListener(new ItemClickListener2(this, holder));

            holder.thumbView.callbacks.add(new FolderIconCallback(this, holder));

            return holder;
        }

        @Override
        public void onViewRecycled(AddonViewHolder holder) {
            AddonViewHolder h = (AddonViewHolder) holder;
            h.thumbView.setImageDrawable(null);
        }

        /**
         * Every entry gets the same key, which matches stable ids being turned off in the
         * constructor.
         */
        @Override
        public long getItemKey(XbmcFile data) {
            return 0;
        }

        @Override
        public void bindItem(AddonViewHolder holder, XbmcFile data) {
            AddonViewHolder h = (AddonViewHolder) holder;
            XbmcFile file = (XbmcFile) data;

            h.file = file;

            h.titleView.setText(MediaUtils.stripColorTags(file.label));
            // The subtitle is hidden on each bind and shown again only by the type branches below,
            // so a reused holder never keeps an older entry's subtitle.
            h.subtitleView.setVisibility(View.GONE);

            // The folder icon is set first as a placeholder, then the thumbnail URL is loaded into
            // the same view.
            h.thumbView.setImageResource(R.drawable.ic_media_folder);

            imageLoader.loadUrl(file.thumbnail, h.thumbView);


            if (XbmcMediaType.movie == file.mediaType) {

                // match the file against the library movies by path
                Movie movie = null;
                if (LibraryCache.isReady()) {
                    movie = LibraryCache.getMovie(file.id);
                }
                // The path scan runs only when the id lookup failed and the entry has no positive
                // id. A match writes the library id back into the entry, so later binds find the
                // movie by id and a click opens it.
                if (LibraryCache.isReady() && movie == null && file.id <= 0) {
                    for (Movie candidate : LibraryCache.getMovies()) {
                        if (candidate.file.equals(file.file)) {
                            file.id = candidate.xbmcId;
                            movie = candidate;
                            break;
                        }
                    }
                }

                if (movie != null) {
                    h.itemView.setClickable(true);

                    StringBuilder subtitle = new StringBuilder();
                    // runtime is divided by 60 with integer division: year 2010 and runtime 7260
                    // give "2010 - Movie (121min)", year 0 and runtime 5400 give "Movie (90min)",
                    // and neither value gives "Movie".
                    if (movie.year > 0 && movie.runtime > 0)
                        subtitle.append(movie.year).append(" - Movie (").append(movie.runtime / 60).append("min)");
                    else if (movie.year > 0)
                        subtitle.append(movie.year).append(" - Movie");
                    else if (movie.runtime > 0)
                        subtitle.append("Movie (").append(movie.runtime / 60).append("min)");
                    else
                        subtitle.append("Movie");

                    h.subtitleView.setText(subtitle.toString());
                    h.subtitleView.setVisibility(View.VISIBLE);
                }

            } else if (XbmcMediaType.episode == file.mediaType) {

                // find the show by id, or else by the path of one of its episodes
                TvShow show = null;
                if (LibraryCache.isReady()) {
                    show = LibraryCache.getTvShow(file.tvShowId);
                    // When the show id is unknown, every episode of every show is compared by file
                    // path. The labelled break leaves all three loops at the first match, and only
                    // the episode id is written back, not tvShowId.
                    if (show == null) {
                        search:
                        for (TvShow candidate : LibraryCache.getTvShows()) {
                            for (TvShowSeason season : candidate.getSortedSeasons()) {
                                for (TvShowEpisode episode : season.getEpisodes()) {
                                    if (episode.file.equals(file.file)) {
                                        file.id = episode.xbmcId;
                                        show = candidate;
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }

                if (show != null) {
                    TvShowSeason season = show.getSeason(file.season);
                    // The subtitle is shown only if the show has the entry's season and episode
                    // numbers.
                    if (season != null && season.getEpisode(file.episode) != null) {
                        h.itemView.setClickable(true);
                        // Season 3, episode 7 appends " - S03E07" to the show title;
                        // Locale.ENGLISH keeps the digits in ASCII.
                        h.subtitleView.setText(show.title + String.format(Locale.ENGLISH, " - S%02dE%02d", file.season, file.episode));
                        h.subtitleView.setVisibility(View.VISIBLE);
                    }
                }

            } else if (XbmcMediaType.album == file.mediaType) {
                // album
                if (file.artists != null && file.artists.length > 0) {
                    h.subtitleView.setText(file.artists[0]);
                    h.subtitleView.setVisibility(View.VISIBLE);
                }
            } else if (XbmcMediaType.song == file.mediaType) {
                // song
                String albumArtist = null;
                if (!MediaUtils.isBlank(file.album))
                    albumArtist = file.album;
                // With artist "A" and album "B" the subtitle is "A - B". With only one of them it
                // is that one, and with neither, or a blank result, the subtitle stays hidden.
                if (file.artists != null && file.artists.length > 0) {
                    if (albumArtist == null) {
                        albumArtist = file.artists[0];
                    } else {
                        albumArtist = file.artists[0] + " - " + albumArtist;
                    }
                }

                if (!MediaUtils.isBlank(albumArtist)) {
                    h.subtitleView.setText(albumArtist);
                    h.subtitleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
