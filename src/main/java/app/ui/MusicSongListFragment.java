/*
 * Shows the cached music library as a one-column song list with thumbnails, sort options and
 * fast-scroll letters. fetchItems copies the cached songs, orders them by the stored sort
 * preference and puts a placeholder row with id -2 at the front. The adapter gives that row its
 * own layout, whose click starts party mode, and shows each real song (positive id) with title,
 * artists and duration. Choosing a sort entry from the popup or options menu updates the
 * preferences and calls forceReload, so the next fetch uses the new order.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;
import app.sort.song.ReversedSongTrackComparator;
import app.sort.song.SongTrackComparator;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MusicSongListFragment extends GridFragment<MusicSong, MusicSongListFragment.SongViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Created and registered as an observer in onCreate; the adapter uses it to load album posters
     * into song thumbnails.
     */
    public AppImageFetcher imageLoader;

    /**
     * Only song rows fill these fields, while the placeholder row's holder leaves them null, which
     * onViewRecycled checks for.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView thumbnail;
        public View overflowButton;

        public SongViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        final Activity activity = getActivity();
        final Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Rows are square icons in a single column, since width and height both use the small list
        // icon height.
        this.itemWidth = this.getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
        this.itemHeight = this.getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
        this.spanCount = 1;

        this.addObserver(this.imageLoader = new AppImageFetcher());

        final SongAdapter newAdapter = new SongAdapter();
        // Any earlier adapter has its holders recycled before the new adapter replaces it.
        if (this.adapter != null && this.adapter != newAdapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = newAdapter;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Popup clicks reuse the options handling, and returning false leaves the event
        // unconsumed.
        onOptionsItemSelected(item);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Only the four sort entries are handled; any other id skips this block and returns false.
        if (id == R.id.order_latest || id == R.id.order_title ||
                id == R.id.order_lastplayed || id == R.id.order_random) {

            // Choosing the sort that is already active flips the descending flag, while choosing a
            // different sort stores it and resets to ascending. Picking title twice reverses the
            // order, and going from title to random clears the flag.
            if (MediaUtils.getPreferenceResourceId(PrefKey.music_song_list_sort_id, R.id.order_title) == item.getItemId()) {
                MediaUtils.setBooleanPref(PrefKey.music_song_list_sort_order_desc, !MediaUtils.getBooleanPref(PrefKey.music_song_list_sort_order_desc));
            } else {
                MediaUtils.setResourceNamePref(PrefKey.music_song_list_sort_id, item.getItemId());
                MediaUtils.setBooleanPref(PrefKey.music_song_list_sort_order_desc, Boolean.FALSE);
            }
            item.setChecked(true);
            // Reloading makes fetchItems run again with the updated preferences.
            this.forceReload();
        }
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
    public long getTotalCount() {
        return LibraryUpdater2.musicUpdateTime;
    }

    @Override
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        // Pull-to-refresh exists only while the audio pull-down sync preference is on (default
        // true). It then starts a fast library sync with the argument 4; otherwise no listener is
        // returned.
        return MediaUtils.getBooleanPrefOr(PrefKey.library_sync_pull_down_audio, true) ? new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LibraryUpdater2.startSyncTask(LibraryUpdater2.SyncMode.FAST, 4);
            }
        } : null;
    }

    @Override
    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        return new SongSectionIndexer();
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public List<MusicSong> fetchItems() {
        // A null or empty cache is returned as is, so no placeholder row is added in that case.
        final List<MusicSong> songs = LibraryCache.getSongs();
        if (songs != null && songs.size() > 0) {
            // Sorting a copy leaves the shared cache in its own order.
            final List<MusicSong> localSongs = new ArrayList<>(songs);
            int sortId = MediaUtils.getPreferenceResourceId(PrefKey.music_song_list_sort_id, R.id.order_title);
            boolean sortOrder = MediaUtils.getBooleanPref(PrefKey.music_song_list_sort_order_desc);
            // Random shuffles and ignores the descending flag. Latest sorts with the track
            // comparator when the flag is set and with the reversed one when it is not. Any other
            // id, title and last played included, keeps the cache order and only reverses it when
            // the flag is set.
            if (sortId == R.id.order_random) {
                Collections.shuffle(localSongs);
            } else if (sortId == R.id.order_latest) {
                if (sortOrder) {
                    MediaUtils.sortSafely(localSongs, new SongTrackComparator());
                } else {
                    MediaUtils.sortSafely(localSongs, new ReversedSongTrackComparator());
                }
            } else if (sortOrder) {
                Collections.reverse(localSongs);
            }

            // Leading placeholder row that starts party mode
            final MusicSong item = new MusicSong();
            // Because -2 is not positive, the adapter gives this row view type 2 and bindItem
            // leaves it unbound.
            item.id = -2;
            localSongs.add(0, item);
            return localSongs;
        }
        return songs;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The popup is anchored to a handle positioned at the sort and filter action view.
            final View anchor = MediaUtils.positionOverflowHandle(activity.findViewById(R.id.action_sort_filter));
            final PopupMenu popup = new PopupMenu(activity, anchor);
            popup.setOnMenuItemClickListener(this);
            popup.inflate(R.menu.music_song_list_filters);
            final int sortId = MediaUtils.getPreferenceResourceId(PrefKey.music_song_list_sort_id, R.id.order_title);
            // The stored sort entry is checked; if the menu has no item for that id, title is
            // checked instead.
            if (popup.getMenu().findItem(sortId) != null) {
                popup.getMenu().findItem(sortId).setChecked(true);
            } else {
                popup.getMenu().findItem(R.id.order_title).setChecked(true);
            }
            popup.show();
        }
    }

    public class SongAdapter extends GridAdapter {
        public final MusicSongListFragment fragment = MusicSongListFragment.this;

        @Override
        public int getItemViewType(int position) {
            // Positive ids are songs (type 1); zero and negative ids, including the -2
            // placeholder, use the party row layout (type 2).
            if (items.get(position).id > 0) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            SongViewHolder holder;
            final Activity activity = MusicSongListFragment.this.getActivity();
            // Returns null when the fragment has no activity or the view type is neither 1 nor 2.
            if (activity != null) {
                if (viewType == 1) {
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_song, parent, false);
                    holder = new SongViewHolder(view);
                    holder.thumbnail = view.findViewById(R.id.thumb);
                    holder.titleView = view.findViewById(R.id.title);
                    holder.subtitleView = view.findViewById(R.id.subtitle);
                    holder.overflowButton = view.findViewById(R.id.overflow);
                    // The thumbnail is told not to recycle its bitmap on detach; onViewRecycled
                    // clears the drawable instead.
                    holder.thumbnail.setRecycleBitmapWhenDetached(false);
                    return holder;
                } else if (viewType == 2) {
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_song_party, parent, false);
                    // Only the party row gets its click listener when it is created. Song rows get
                    // theirs in bindItem because the listener depends on the bound song.
                    view.setOnClickListener(new PlayRandomClickListener(this));
                    return new SongViewHolder(view);
                }
            }
            return null;
        }

        @Override
        public void onViewRecycled(SongViewHolder holder) {
            final SongViewHolder viewHolder = (SongViewHolder) holder;
            // Party rows never set a thumbnail, so the null check is needed.
            if (viewHolder.thumbnail != null)
                viewHolder.thumbnail.setImageDrawable(null);
        }

        @Override
        public void bindItem(SongViewHolder holder, MusicSong object) {
            final SongViewHolder viewHolder = (SongViewHolder) holder;
            final MusicSong song = (MusicSong) object;

            // The placeholder row needs no binding and is skipped.
            if (song.id > 0) {
                final int sortId = MediaUtils.getPreferenceResourceId(PrefKey.music_song_list_sort_id, R.id.order_title);
                // While sorting by title, the title is shown through getSortableTitle; other sorts
                // show it as stored.
                if (sortId == R.id.order_title) {
                    viewHolder.titleView.setText(MediaUtils.getSortableTitle(song.title));
                } else {
                    viewHolder.titleView.setText(song.title);
                }
                viewHolder.itemView.setOnClickListener(new SongPlayClickListener(this, song));
                final MusicAlbum album = LibraryCache.getAlbum(song.albumId);
                // The old drawable is cleared first, so a reused row does not keep the previous
                // song's art while loading or when the album is not cached.
                viewHolder.thumbnail.setImageDrawable(null);
                if (album != null) {
                    imageLoader.loadAlbum(album, viewHolder.thumbnail, ArtworkType.poster);
                }

                final String artists = MediaUtils.joinArtistNames(song.artistIds);
                final String duration = MediaUtils.formatSongDuration(song);

                // When artists and duration are both non-blank, they are joined with a bullet.
                // Otherwise the duration alone is shown if present, or else the artist text, even
                // when that is blank.
                if (!MediaUtils.isBlank(artists) && !MediaUtils.isBlank(duration)) {
                    viewHolder.subtitleView.setText(artists + " • " + duration);
                } else if (!MediaUtils.isBlank(duration)) {
                    viewHolder.subtitleView.setText(duration);
                } else {
                    viewHolder.subtitleView.setText(artists);
                }

                viewHolder.overflowButton.setOnClickListener(new SongMenuClickListener(this, song));
            }
        }

        @Override
        public long getItemKey(MusicSong object) {
            // Songs are keyed by id, so the placeholder row's key is -2.
            return ((MusicSong) object).id;
        }
    }

    public class SongSectionIndexer extends VerticalRecyclerViewFastScroller.SectionIndexer {

        @Override
        public String getSectionName(int position) {
            // Position 0 is the placeholder row, so it reports the first song's section instead.
            if (position == 0) position = 1;

            String letter = null;
            // Null is returned past the end of the list or when the sort is not by title, so
            // section letters appear only in title order.
            if (items != null && position < items.size()) {
                final MusicSong item = items.get(position);
                final int sortId = MediaUtils.getPreferenceResourceId(PrefKey.music_song_list_sort_id, R.id.order_title);
                if (sortId == R.id.order_title) {
                    letter = getSectionLetter(item);
                }
            }
            return letter;
        }

        public String getSectionLetter(final MusicSong item) {
            // The movie article preference (default true) decides whether leading articles are
            // dropped before the first character is taken.
            final boolean applyArticle = MediaUtils.getBooleanPrefOr(PrefKey.movie_sort_without_article, true);
            String name = MediaUtils.applySortArticle(item.title, applyArticle);
            if (name != null && !name.isEmpty()) {
                char letter = name.charAt(0);
                // A name that starts with a digit or symbol files under "#"; letters are
                // upper-cased in the English locale, so a name starting with 'z' gives "Z".
                if (!Character.isLetter(letter)) {
                    return "#";
                }
                return Character.toString(letter).toUpperCase(Locale.ENGLISH);
            }
            // A null or empty name gives no section.
            return null;
        }
    }

}
