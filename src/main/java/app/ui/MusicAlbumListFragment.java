/*
 * Shows the library's music albums as a list or a poster grid, sorted by a stored preference, with
 * a sort popup, pull-to-refresh sync and fast-scroll section labels. onCreate fixes the display
 * mode and item sizes and creates the image fetcher and adapter. fetchItems copies albums from
 * LibraryCache and sorts them, and the adapter inflates a layout for the mode and binds titles,
 * artist names and artwork. The sort id and descending flag preferences are shared state read by
 * fetchItems, bindItem, the section indexer and the popup. Popup choices go through
 * onMenuItemClick to onOptionsItemSelected, which updates those preferences and reloads, or
 * recreates the activity to change display.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DisplayMenu;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.sort.album.AlbumByArtistComparator;
import app.sort.album.AlbumByArtistReverseComparator;
import app.sort.album.AlbumFirstSongIndexComparator;
import app.sort.album.AlbumRankComparator;
import app.sort.album.AlbumRankDescComparator;
import app.sort.album.ReverseAlbumSongIndexComparator;
import app.navdrawer.GridFragment;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MusicAlbumListFragment extends GridFragment<MusicAlbum, MusicAlbumListFragment.AlbumViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Created in onCreate and registered through addObserver; bindItem uses it to load each
     * album's poster into its thumbnail.
     */
    public AppImageFetcher imageLoader;
    public DisplayMenu viewMode;
    /**
     * Set only in onCreate, so it stays fixed for the fragment's lifetime. In list mode it is
     * always true; in grid mode it comes from a preference that defaults to true. It decides both
     * the grid layout inflated and whether the title layout is hidden.
     */
    public boolean showTitles;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only sort choices change the sort preferences; the display toggle is handled below, and
        // any other id falls through to return false.
        if (id == R.id.order_latest || id == R.id.order_title || id == R.id.order_artist || id == R.id.order_year || id == R.id.order_lastplayed || id == R.id.order_random) {
            // Selecting the current sort order again toggles its direction
            if (MediaUtils.getPreferenceResourceId(PrefKey.music_album_list_sort_id, R.id.order_artist) == item.getItemId()) {
                // Example: if albums are sorted by artist ascending and artist is picked again,
                // the descending flag flips to true; picking it once more flips it back.
                MediaUtils.setBooleanPref(PrefKey.music_album_list_sort_order_desc, !MediaUtils.getBooleanPref(PrefKey.music_album_list_sort_order_desc));
            } else {
                // A newly chosen sort order always starts with the descending flag cleared.
                MediaUtils.setResourceNamePref(PrefKey.music_album_list_sort_id, item.getItemId());
                MediaUtils.setBooleanPref(PrefKey.music_album_list_sort_order_desc, false);
            }
            item.setChecked(true);
            // Reload so fetchItems runs with the new sort preferences.
            forceReload();
        } else if (id == R.id.action_toggle_display) {
            Activity activity = getActivity();
            if (activity != null) {
                // Item sizes, view mode and the adapter are set up only in onCreate, so recreating
                // the activity is what applies a display change.
                activity.recreate();
            }
        }
        // Returns false in every case, including handled sort items.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity2 mainActivity = (MainActivity2) getActivity();
        if (mainActivity != null) {
            mainActivity.refreshBars();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup items are routed to the same handler as options menu items, so both paths share
        // the sort and display logic.
        onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // List and grid are the two offered modes, with grid as the default.
        viewMode = new DisplayMenu(R.id.music_album, new DisplayMenu.ViewMode[]{DisplayMenu.ViewMode.LIST, DisplayMenu.ViewMode.GRID}, DisplayMenu.ViewMode.GRID);
        spanCount = viewMode.getColumns();
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        if (DisplayMenu.ViewMode.GRID == viewMode.getViewMode()) {
            // Splits the screen width into square cells after subtracting one spacing per column.
            // Example: width 1080, three columns, spacing 8 gives (1080 - 24) / 3 = 352 for both
            // width and height.
            itemWidth = (size.x - (spanCount * getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing))) / spanCount;
            itemHeight = itemWidth;
            itemSpacing = getResources().getDimensionPixelSize(R.dimen.poster_thumb_spacing);
            showTitles = MediaUtils.getBooleanPrefOr(PrefKey.music_album_grid_show_titles, true);
            if (showTitles) {
                // Extra padding gives the title row under each poster its room; without titles no
                // padding is set.
                itemPadding = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
            }
        } else {
            // List rows always show titles, whatever the grid preference says.
            showTitles = true;
            itemWidth = getResources().getDimensionPixelSize(R.dimen.list_big_icon_height);
            itemHeight = getResources().getDimensionPixelSize(R.dimen.list_big_icon_height);
        }
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);

        AlbumAdapter vadapter = new AlbumAdapter();
        // Any adapter already held has its holders recycled before it is replaced by the new one.
        if (adapter != null && adapter != vadapter) {
            adapter.recycleAllHolders();
        }
        adapter = vadapter;
    }

    @Override
    public long getTotalCount() {
        return LibraryUpdater2.musicUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-down sync is on by default; returning null leaves the refresh gesture without a
        // listener.
        if (MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_audio, true)) {
            return new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 4);
                }
            };
        } else {
            return null;
        }
    }

    @Override
    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        return new AlbumSectionIndexer();
    }

    @Override
    public List<MusicAlbum> fetchItems() {
        // Returns null while the cache is not ready. The albums are copied into a new list, so
        // sorting and shuffling below never reorder the cache's own list.
        if (LibraryCache.isReady()) {
            List<MusicAlbum> fetchedAlbums = new ArrayList<>(LibraryCache.getAlbums());
            int orderBy = MediaUtils.getPreferenceResourceId(PrefKey.music_album_list_sort_id, R.id.order_artist);
            boolean reverse = MediaUtils.getBooleanPref(PrefKey.music_album_list_sort_order_desc);
            // For year and latest, a cleared descending flag selects the comparator whose name
            // says descending or reverse, and a set flag selects the other one.
            if (orderBy == R.id.order_year) {
                if (reverse) {
                    MediaUtils.sortSafely(fetchedAlbums, new AlbumRankComparator());
                } else {
                    MediaUtils.sortSafely(fetchedAlbums, new AlbumRankDescComparator());
                }
            } else if (orderBy == R.id.order_artist) {
                if (reverse) {
                    MediaUtils.sortSafely(fetchedAlbums, new AlbumByArtistReverseComparator());
                } else {
                    MediaUtils.sortSafely(fetchedAlbums, new AlbumByArtistComparator());
                }
            } else if (orderBy == R.id.order_latest) {
                if (reverse) {
                    MediaUtils.sortSafely(fetchedAlbums, new AlbumFirstSongIndexComparator());
                } else {
                    MediaUtils.sortSafely(fetchedAlbums, new ReverseAlbumSongIndexComparator());
                }
            } else if (orderBy == R.id.order_random) {
                // A fresh shuffle on every fetch; the descending flag has no effect on random
                // order.
                Collections.shuffle(fetchedAlbums);
            } else {
                // Title, last played and any other id keep the cache's order, only reversed when
                // the descending flag is set.
                if (reverse) {
                    Collections.reverse(fetchedAlbums);
                }
            }
            return fetchedAlbums;
        } else {
            return null;
        }
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        Activity activity = getActivity();
        if (activity != null) {
            View view = activity.findViewById(R.id.action_sort_filter);
            // The popup is anchored to the sort and filter action view, placed through
            // positionOverflowHandle.
            PopupMenu popup = new PopupMenu(activity, MediaUtils.positionOverflowHandle(view));
            popup.setOnMenuItemClickListener(this);

            popup.inflate(R.menu.music_album_list_filters);
            SubMenu viewSubMenu = viewMode.buildSubMenu(popup.getMenu());

            // Adds the posters-only option to the display submenu, bound to the grid show-titles
            // preference, with grid mode passed as a flag.
            viewMode.addOptionItem(viewSubMenu, R.string.display_posters_only, PrefKey.music_album_grid_show_titles, showTitles, viewMode.getViewMode() == DisplayMenu.ViewMode.GRID, true);

            int orderBy = MediaUtils.getPreferenceResourceId(PrefKey.music_album_list_sort_id, R.id.order_artist);
            // A stored sort id that is not in this menu falls back to checking artist, the same
            // default used everywhere else.
            if (popup.getMenu().findItem(orderBy) != null) {
                popup.getMenu().findItem(orderBy).setChecked(true);
            } else {
                popup.getMenu().findItem(R.id.order_artist).setChecked(true);
            }
            popup.show();
        }
    }

    /**
     * Fields are filled in onCreateViewHolder; overflowView can be null when the inflated layout
     * has no overflow view, which bindItem checks.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;
        public TextView subtitleView;
        public View titleLayout;
        public View overflowView;

        public AlbumViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    public class AlbumAdapter extends GridAdapter {
        public final MusicAlbumListFragment outer = MusicAlbumListFragment.this;

        @Override
        public long getItemKey(MusicAlbum object) {
            // Items are keyed by album id.
            return ((MusicAlbum) object).id;
        }

        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            // Stays null when the fragment has no activity, so no view is inflated.
            AlbumViewHolder holder = null;
            Activity activity = getActivity();
            if (activity != null) {
                View view;
                if (DisplayMenu.ViewMode.GRID == viewMode.getViewMode()) {
                    if (showTitles) {
                        view = activity.getLayoutInflater().inflate(R.layout.activity_music_grid_item, viewGroup, false);
                    } else {
                        view = activity.getLayoutInflater().inflate(R.layout.activity_music_grid_item_no_title, viewGroup, false);
                    }
                    // Only grid cells get the computed item layout params; list rows keep their
                    // inflated size.
                    setItemLayoutParams(view);
                } else {
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_list_item, viewGroup, false);
                }
                holder = new AlbumViewHolder(view);
                holder.thumbView = view.findViewById(R.id.thumb);
                holder.titleLayout = view.findViewById(R.id.layout_title);
                holder.titleView = view.findViewById(R.id.title);
                holder.subtitleView = view.findViewById(R.id.subtitle);
                holder.overflowView = view.findViewById(R.id.overflow);

                // Bitmaps are kept on detach; onViewRecycled clears the drawable instead.
                holder.thumbView.setRecycleBitmapWhenDetached(false);
                // Each holder gets its own load callback and click listener, created once here
                // rather than on every bind.
                holder.thumbView.callbacks.add(new MusicLoadListener(this, holder));
                view.setOnClickListener(new AlbumClickListener(this, holder));
            }
            return holder;
        }

        @Override
        public void onViewRecycled(AlbumViewHolder holder) {
            ((AlbumViewHolder) holder).thumbView.setImageDrawable(null);
        }

        @Override
        public void bindItem(AlbumViewHolder genericHolder, MusicAlbum object) {
            AlbumViewHolder holder = (AlbumViewHolder) genericHolder;
            MusicAlbum album = (MusicAlbum) object;

            // Under title sort the sortable form of the title is shown; every other sort shows the
            // raw title.
            if (MediaUtils.getPreferenceResourceId(PrefKey.music_album_list_sort_id, R.id.order_artist) == R.id.order_title) {
                holder.titleView.setText(MediaUtils.getSortableTitle(album.title));
            } else {
                holder.titleView.setText(album.title);
            }

            if (holder.overflowView != null) {
                // A new listener is set on each bind so the overflow action targets the album now
                // shown.
                holder.overflowView.setOnClickListener(new AlbumOverflowClickListener(this, album));
            }

            // The title layout is only ever hidden here, never made visible again; this holds
            // because showTitles does not change after onCreate.
            if (!showTitles) {
                holder.titleLayout.setVisibility(View.GONE);
            }

            String artist = MediaUtils.joinArtistNames(album.artistIds);
            holder.subtitleView.setText(artist);

            // Loads the poster artwork for the album through the shared fetcher.
            imageLoader.loadAlbum(album, holder.thumbView, ArtworkType.poster);
        }
    }

    public class AlbumSectionIndexer extends VerticalRecyclerViewFastScroller.SectionIndexer {

        @Override
        public String getSectionName(int index) {
            String section = null;
            // Indexes past the end, or a null item list, give a null label.
            if (items != null && index < items.size()) {
                MusicAlbum album = items.get(index);
                int orderBy = MediaUtils.getPreferenceResourceId(PrefKey.music_album_list_sort_id, R.id.order_artist);
                if (orderBy == R.id.order_title) {
                    section = getTitleSection(album);
                } else if (orderBy == R.id.order_artist) {
                    String artist = MediaUtils.getAlbumArtistNames(album);
                    if (artist != null && !artist.isEmpty()) {
                        // Example: an artist starting with A labels its section "A", while one
                        // starting with a digit goes under "#".
                        char firstChar = artist.charAt(0);
                        if (!Character.isLetter(firstChar)) {
                            section = "#";
                        } else {
                            section = Character.toString(firstChar).toUpperCase(Locale.ENGLISH);
                        }
                    }
                } else if (orderBy == R.id.order_year) {
                    // Year sort labels sections with the year number as text; latest, last played
                    // and random orders get no label.
                    section = "" + album.year;
                }
            }
            return section;
        }

        public String getTitleSection(MusicAlbum album) {
            // Reads the movie article preference, defaulting to true, and passes it to
            // applySortArticle.
            boolean sortWithoutArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
            String title = MediaUtils.applySortArticle(album.title, sortWithoutArticle);
            String firstChar = null;
            if (title != null && !title.isEmpty()) {
                // The first character of the adjusted title is uppercased with the English locale,
                // or becomes "#" if it is not a letter; a null or empty title gives null.
                firstChar = title.substring(0,1);
                if (!Character.isLetter(firstChar.charAt(0))) {
                    firstChar = "#";
                } else {
                    firstChar = Character.toString(firstChar.charAt(0)).toUpperCase(Locale.ENGLISH);
                }
            }
            return firstChar;
        }
    }
}
