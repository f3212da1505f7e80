/*
 * Shows one album as a single-column list: an optional top row with the album title and a play
 * button, a header with artists, year, song count, description and artist artwork, then one row
 * per song framed by gap and margin rows. onCreate reads the album ID and orientation from the
 * arguments and installs the adapter. fetchItems turns LibraryCache data into typed ListItem rows.
 * The adapter inflates a layout per row type, stores the label views on the holder in a fixed
 * order, and bindItem fills them from the same cache.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryUpdater2;
import app.navdrawer.GridFragment;
import api.couchpotato.MediaUtils;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicArtist;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.ui.ImageView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * List details of an album and its songs.
 */
public class AlbumDetailFragment extends GridFragment<AlbumDetailFragment.ListItem, AlbumDetailFragment.ItemViewHolder> {

    /**
     * NONE serves both as the zero item spacing and as the year threshold in bindItem, where a
     * year of 0 or less is not shown.
     */
    public static final int NONE = 0;

    /**
     * Row view types run from 1 to 6, so getItemKey can use EMPTY + 1 (7) as a stride that keeps
     * repeated rows apart from every single row.
     */
    private static final int LIST_TOP_MARGIN = 1;
    private static final int ALBUM_HEADER = 2;
    private static final int SONG_TRACK = ALBUM_HEADER + 1;
    private static final int LIST_GAP = SONG_TRACK + 1;
    private static final int LIST_MARGIN = LIST_GAP + 1;
    private static final int EMPTY = LIST_MARGIN + 1;

    /**
     * Read from the "landscape" argument; when true, fetchItems puts a LIST_TOP_MARGIN row first,
     * and that row carries the album title and play button.
     */
    public boolean landscape;

    /**
     * Album ID from the "id" argument; fetchItems, the top row and the header all look the album
     * up in LibraryCache by this value.
     */
    public int albumId;

    /**
     * Created in onCreate and registered with addObserver; bindItem loads the artist poster into
     * the header thumbnail through it.
     */
    public AppImageFetcher imageLoader;

    /**
     * Posts the delayed runnable for an EMPTY row, one second after its holder is created.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // One column of full-width rows with no spacing between them.
        spanCount = 1;
        itemSpacing = NONE;

        albumId = getArguments().getInt("id");
        landscape = getArguments().getBoolean("landscape");

        // Both item dimensions use the same resource, so cells are square at the medium list icon
        // height.
        itemWidth = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);

        addObserver(imageLoader = new AppImageFetcher());

        ItemAdapter newAdapter = new ItemAdapter();
        if (adapter != null && adapter != newAdapter) {
            adapter.recycleAllHolders();
        }
        this.adapter = newAdapter;

    }

    /**
     * The value returned is the music update time from LibraryUpdater2, not a number of rows.
     */
    @Override
    public long getTotalCount() {
        return LibraryUpdater2.musicUpdateTime;
    }

    /**
     * Rows are built in display order. With the album found, two songs and portrait layout, the
     * list is ALBUM_HEADER, LIST_GAP, SONG_TRACK, SONG_TRACK, LIST_GAP (sortKey 1), LIST_MARGIN;
     * in landscape a LIST_TOP_MARGIN row comes first.
     */
    @Override
    public List<ListItem> fetchItems() {
        List<ListItem> items = new ArrayList<ListItem>();

        if (landscape) {
            items.add(new ListItem(LIST_TOP_MARGIN));
        }

        // A missing album yields two margin rows and an EMPTY row instead of the header and songs.
        if (LibraryCache.getAlbum(albumId) != null) {

            items.add(new ListItem(ALBUM_HEADER));

            // Songs appear in the order LibraryCache returns them.
            final List<MusicSong> songs = LibraryCache.getSongsByAlbum(albumId);
            items.add(new ListItem(LIST_GAP));
            for (MusicSong song : songs) {
                items.add(new ListItem(SONG_TRACK, song));
            }

            // The second gap gets sortKey 1 so its key is -4 - 7 = -11, apart from the first gap's
            // -4.
            ListItem secondGap = new ListItem(LIST_GAP);
            secondGap.sortKey = 1;
            items.add(secondGap);
            items.add(new ListItem(LIST_MARGIN));
        } else {
            // Album data not found
            items.add(new ListItem(LIST_MARGIN));
            // The second margin likewise gets -5 - 7 = -12 against the first margin's -5.
            ListItem secondMargin = new ListItem(LIST_MARGIN);
            secondMargin.sortKey = 1;
            items.add(secondMargin);
            items.add(new ListItem(EMPTY));
        }

        return items;
    } // fetchItems()

    /**
     * No menu actions are handled here, although onCreate turns the options menu on.
     */
    @Override
    public void handleMenuItem(MenuItem menuItem) {

    }

    /**
     * One holder class serves every row type; only the fields a type needs are set in
     * onCreateViewHolder, and the rest stay null or empty.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;

        public View overflowButton;

        public View actionButton;

        /**
         * Filled in a fixed order per row type, and bindItem reads the labels by index: songs use
         * title, number, subtitle; the header uses artist, count, description.
         */
        public List<TextView> labels = new ArrayList<TextView>();

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ItemAdapter extends GridFragment<ListItem, ItemViewHolder>.GridAdapter {
        /**
         * Gives the click listeners that receive this adapter a path to the enclosing fragment.
         */
        public final AlbumDetailFragment fragment = AlbumDetailFragment.this;

        public ItemAdapter() {
            super();
        }

        /**
         * The row's type constant doubles as the RecyclerView view type, so each row kind gets its
         * own layout and holder pool.
         */
        @Override
        public int getItemViewType(int position) {
            return AlbumDetailFragment.this.items.get(position).type;
        }

        /**
         * Works in two passes: the first switch inflates the layout for the type, and the second
         * finds child views and attaches listeners once per holder, leaving per-item text and
         * images to bindItem.
         */
        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // When getActivity() returns null nothing is inflated and the holder stays null.
            ItemViewHolder holder = null;
            BaseActivity activity = (BaseActivity) AlbumDetailFragment.this.getActivity();
            if (activity != null) {
                View itemLayoutView;

                switch (viewType) {

                    case SONG_TRACK:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_music_artist_song, parent, false);
                        break;

                    case ALBUM_HEADER:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_music_album_details, parent, false);
                        break;

                    case LIST_TOP_MARGIN:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_music_margin_top, parent, false);
                        break;

                    case LIST_GAP:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_music_artist_album_margin, parent, false);
                        break;

                    case LIST_MARGIN:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_person_details_margin, parent, false);
                        // Margin rows have their inflated height replaced by the margin_m
                        // dimension.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemLayoutView.getLayoutParams();
                        layoutParams.height = AlbumDetailFragment.this.getResources().getDimensionPixelSize(R.dimen.margin_m);
                        itemLayoutView.setLayoutParams(layoutParams);
                        break;

                    case EMPTY:
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_person_details_progress, parent, false);
                        break;


                    // fetchItems emits only types 1 to 6, and each has its own case above.
                    default: // section header
                        itemLayoutView = activity.getLayoutInflater()
                                .inflate(R.layout.activity_person_details_section, parent, false);
                        break;
                }

                holder = new ItemViewHolder(itemLayoutView);

                switch (viewType) {

                    case EMPTY:

                        // Hide the view until the delayed runnable shows it
                        itemLayoutView.setVisibility(View.GONE);
                        handler.postDelayed(new ShowViewRunnable2(this, holder), 1000L);
                        break;

                    // The top margin row also holds the album title and a play button; the title
                    // is hidden when the album is not cached, and the button is set up only if the
                    // layout contains it.
                    case LIST_TOP_MARGIN:

                        // Album title and play button
                        TextView textView = (TextView) itemLayoutView.findViewById(R.id.name);
                        MusicAlbum musicAlbum = LibraryCache.getAlbum(albumId);
                        if (musicAlbum != null) {
                            textView.setText(musicAlbum.title);
                        } else {
                            textView.setVisibility(View.GONE);
                        }

                        FloatingActionButton fab = (FloatingActionButton)holder.itemView.findViewById(R.id.button_action1);
                        if (fab != null) {
                            fab.setImageResource(R.drawable.ic_action_play);
                            fab.setOnClickListener(new TvShowOpenListener(this));
                        }
                        break;

                    case SONG_TRACK:

                        // Song title
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.title));

                        // Song number
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.number));

                        // Artists and duration
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.subtitle));

                        // Row taps and the overflow button each get their own listener, built from
                        // this adapter and the holder.
                        holder.overflowButton = itemLayoutView.findViewById(R.id.overflow);
                        holder.itemView.setOnClickListener(new PlaylistItemClickListener3(this, holder));
                        holder.overflowButton.setOnClickListener(new PopupClickListener(this, holder));
                        break;

                    case ALBUM_HEADER:

                        // The description must be added third, because the layout listener below
                        // fetches it with labels.get(2).
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.artist)); // [0]

                        // Year and song count
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.count));

                        // Album description
                        holder.labels.add((TextView) itemLayoutView.findViewById(R.id.description));

                        holder.thumb = (ImageView) itemLayoutView.findViewById(R.id.thumb);
                        holder.thumb.setRecycleBitmapWhenDetached(false);

                        holder.actionButton = itemLayoutView.findViewById(R.id.action_more);
                        // The more button starts hidden; ExpandTextClickListener and
                        // EllipsisLayoutListener2 both receive this holder.
                        holder.actionButton.setVisibility(View.GONE);
                        holder.actionButton.setOnClickListener(new ExpandTextClickListener(this, holder));
                        holder.labels.get(2).getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener2(this, holder));

                        // The artist area is optional in the layout; when it is present, a tap
                        // goes to MusicArtistClickListener.
                        View artistLayout = itemLayoutView.findViewById(R.id.artist_layout);
                        if (artistLayout != null) {
                            artistLayout.setOnClickListener(new MusicArtistClickListener(this));
                        }
                        break;

                }
            }

            return holder;
        }

        /**
         * Only header holders have a thumb; clearing it keeps a reused holder from showing the
         * previous artist image.
         */
        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            ItemViewHolder thumbHolder = (ItemViewHolder) holder;
            if (thumbHolder.thumb != null) {
                thumbHolder.thumb.setImageDrawable(null);
            }
        }

        /**
         * Non-song rows return minus their type, e.g. LIST_GAP gives -4, less (EMPTY + 1) times their
         * sortKey for a repeated row. Song rows add the song ID
         * to sortKey, e.g. song 42 gives 8000000000000000042, so the two ranges never meet.
         */
        @Override
        public long getItemKey(ListItem item) {
            ListItem i = (ListItem) item;

            if (i.type != SONG_TRACK) {
                return -i.type - i.sortKey * (EMPTY + 1);
            }

            return i.sortKey + i.song.id;
        } // getItemId()

        /**
         * Fills the views found in onCreateViewHolder; song rows read their MusicSong from the
         * item, while the header fetches the album again from LibraryCache by albumId.
         */
        @Override
        public void bindItem(ItemViewHolder holder, ListItem item) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            ListItem listItem = (ListItem) item;

            switch (listItem.type) {

                case SONG_TRACK:
                    itemHolder.labels.get(0).setText(listItem.song.title);
                    TextView artistTextView = itemHolder.labels.get(2);
                    itemHolder.labels.get(1).setText(MediaUtils.formatTrackNumber(listItem.song));

                    String artistsString = null;
                    // Song artists who are also album artists are dropped, so only extra artists
                    // show: song artists [3, 7] on an album by [3] leave [7], giving "name •
                    // duration"; if none remain, only the duration is shown.
                    if (listItem.song.artistIds != null) {
                        final MusicAlbum album = LibraryCache.getAlbum(listItem.song.albumId);
                        if (album != null && album.artistIds != null) {
                            // Put song artists into a new list
                            List<Integer> songArtists = new ArrayList<Integer>(listItem.song.artistIds);

                            // Remove album artist IDs from the list
                            songArtists.removeAll(album.artistIds);

                            if (!songArtists.isEmpty()) {
                                artistsString = MediaUtils.joinArtistNames(songArtists);
                            }
                        }
                    }

                    String durationString = MediaUtils.formatSongDuration(listItem.song);
                    if (artistsString != null) {
                        artistTextView.setText(artistsString + " • " + durationString);
                    } else {
                        artistTextView.setText(durationString);
                    }
                    break;

                case ALBUM_HEADER:
                    MusicAlbum album = LibraryCache.getAlbum(albumId);
                    String albumArtistsString = MediaUtils.getAlbumArtistNames(album);
                    itemHolder.labels.get(0).setText(albumArtistsString);

                    String songCountString;
                    List<MusicSong> songs = LibraryCache.getSongsByAlbum(albumId);
                    // One song or none selects the single-song string; two or more select the
                    // plural one.
                    if (songs.size() > 1) {
                        songCountString = MediaUtils.getFormattedString(R.string.number_of_songs_multiple, songs.size());
                    } else {
                        songCountString = MediaUtils.getFormattedString(R.string.number_of_songs_single, songs.size());
                    }
                    // A year of 0 or less is left out; 1999 gives "1999 • " followed by the count.
                    if (album.year > NONE) {
                        itemHolder.labels.get(1).setText(album.year + " • " + songCountString);
                    } else {
                        itemHolder.labels.get(1).setText(songCountString);
                    }

                    // A blank description hides the label rather than leaving an empty line.
                    if (!MediaUtils.isBlank(album.description)) {
                        itemHolder.labels.get(2).setText(album.description);
                        itemHolder.labels.get(2).setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.labels.get(2).setVisibility(View.GONE);

                    }

                    // Artwork comes from the first listed album artist; with no artist IDs, or
                    // none found in the cache, the thumbnail is hidden.
                    final MusicArtist artist;
                    if (album.artistIds != null && !album.artistIds.isEmpty()) {
                        artist = LibraryCache.getArtist(album.artistIds.get(0));
                    } else {
                        artist = null;
                    }

                    if (artist != null) {
                        imageLoader.loadArtist(artist, itemHolder.thumb, ArtworkType.poster);
                    } else {
                        itemHolder.thumb.setVisibility(View.GONE);
                    }
                    break;

            }

        }
    } // class ItemAdapter

    /**
     * sortKey holds the offset for song rows, 1 for a repeated gap or margin row, and 0 otherwise.
     */
    public static class ListItem {

        /**
         * One of the row type constants above; it also selects the layout through getItemViewType.
         */
        public int type;
        public MusicSong song;
        public long sortKey;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, MusicSong song) {
            this.type = type;
            // The offset 8000000000000000000 puts song keys above every non-song key, which are
            // all negative.
            this.sortKey = 8000000000000000000L;
            this.song = song;
        }

    }

    /**
     * Reloads the rows from the library cache, as after a music sync.
     */
    public void refreshDetails() {
        forceReload();
    }
}
