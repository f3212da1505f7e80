/*
 * Shows one artist as a single-column grid of typed rows rebuilt from LibraryCache on each load.
 * fetchItems decides which rows exist and in what order, and getItemKey gives each one a key from
 * its album id or from its type and slot. ItemAdapter maps each type to a layout and attaches
 * click and layout listeners once per holder in onCreateViewHolder. bindItem refills only header
 * and album rows from the cache each time one is shown. getTotalCount returns
 * LibraryUpdater2.musicUpdateTime rather than a row count.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
 * Details of an artist (the "id" argument): a header with its genre, album count and biography,
 * then one row per album. A row opens the album; its overflow menu plays, queues or downloads it.
 */
public class MusicArtistDetailsFragment extends GridFragment<MusicArtistDetailsFragment.ListItem, MusicArtistDetailsFragment.ItemViewHolder> {

    /**
     * View types double as row ids for the rows other than albums.
     */
    private static final int LIST_TOP_MARGIN = 1;
    private static final int ARTIST_HEADER = 2;
    /**
     * getItemKey builds non-album keys as minus the type minus ten times the slot, so these values
     * must stay distinct, positive and below 10 to keep every such key unique.
     */
    private static final int ALBUM = 3;
    private static final int LIST_GAP = 4;
    private static final int LIST_MARGIN = 5;
    /**
     * EMPTY rows use the progress layout and appear only when the artist is not in the cache.
     */
    private static final int EMPTY = 6;

    /**
     * Read from the "landscape" argument; when true, fetchItems puts a top margin row carrying the
     * artist name and an action button before the header.
     */
    public boolean landscape;
    /**
     * Library id from the "id" argument; every cache lookup for the header, albums and song counts
     * uses it.
     */
    public int artistId;
    /**
     * One loader serves both the header artwork and every album thumb, and is handed to
     * addObserver in onCreate.
     */
    public AppImageFetcher imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // One column with no spacing lays the grid out as a plain list.
        spanCount = 1;
        itemSpacing = 0;
        // Bundle.getInt returns 0 when "id" is absent.
        artistId = getArguments().getInt("id");
        landscape = getArguments().getBoolean("landscape");
        // Width and height both take the medium list icon size, so thumbs are requested square.
        itemWidth = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.list_medium_icon_height);
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);
        setAdapter(new ItemAdapter());
    }

    /**
     * Reloads the rows from the library cache, as after a music sync.
     */
    public void refreshDetails() {
        forceReload();
    }

    @Override
    public long getTotalCount() {
        // The returned value follows LibraryUpdater2.musicUpdateTime, not the number of albums or
        // rows.
        return LibraryUpdater2.musicUpdateTime;
    }

    /**
     * Row order: optional top margin, header, gap, albums, gap, margin. An artist missing from the
     * cache gives two margins and the progress row instead.
     */
    @Override
    public List<ListItem> fetchItems() {
        // Example: a portrait artist with two albums gives header (key -2), gap (-4), the two
        // album ids, gap (-14) and margin (-5); in landscape a top margin (-1) comes first.
        List<ListItem> items = new ArrayList<ListItem>();
        if (landscape) {
            items.add(new ListItem(LIST_TOP_MARGIN, null));
        }
        // bindItem reads the cached artist's fields for the header, so the header row is added
        // only when this lookup finds the artist.
        if (LibraryCache.getArtist(artistId) != null) {
            items.add(new ListItem(ARTIST_HEADER, null));
            items.add(new ListItem(LIST_GAP, null));
            // Albums keep the order that getAlbumsByArtist returns; an artist with no albums gets
            // the header and two gaps with nothing between them.
            for (MusicAlbum album : LibraryCache.getAlbumsByArtist(artistId)) {
                items.add(new ListItem(ALBUM, album));
            }
            // Slot 1 gives this closing gap the key -14, apart from the first gap's -4.
            ListItem secondGap = new ListItem(LIST_GAP, null);
            secondGap.slot = 1;
            items.add(secondGap);
            items.add(new ListItem(LIST_MARGIN, null));
        } else {
            items.add(new ListItem(LIST_MARGIN, null));
            // Slot 1 likewise gives this margin the key -15, beside the first margin's -5.
            ListItem secondMargin = new ListItem(LIST_MARGIN, null);
            secondMargin.slot = 1;
            items.add(secondMargin);
            items.add(new ListItem(EMPTY, null));
        }
        return items;
    }

    @Override
    public void handleMenuItem(MenuItem menuItem) {
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public View overflowButton;
        public View moreButton;
        public List<TextView> textViews = new ArrayList<TextView>();

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemAdapter extends GridAdapter {
        public final MusicArtistDetailsFragment fragment = MusicArtistDetailsFragment.this;

        @Override
        public int getItemViewType(int position) {
            // The row type serves as the view type, so each of the six kinds gets holders from its
            // own layout.
            return items.get(position).type;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
                return null;
            }
            View view;
            ItemViewHolder holder;
            switch (viewType) {
                case ARTIST_HEADER:
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_album_details, parent, false);
                    holder = new ItemViewHolder(view);
                    // Label order is fixed: 0 genre and album count, 1 biography, which the layout
                    // listener reads.
                    holder.textViews.add((TextView) view.findViewById(R.id.count));
                    holder.textViews.add((TextView) view.findViewById(R.id.description));
                    // The header reuses the album details layout, with its artist section hidden.
                    view.findViewById(R.id.artist_layout).setVisibility(View.GONE);
                    holder.thumb = (ImageView) view.findViewById(R.id.thumb);
                    holder.thumb.setRecycleBitmapWhenDetached(false);
                    holder.moreButton = view.findViewById(R.id.action_more);
                    // The read-more button shows only once the biography turns out ellipsized.
                    holder.moreButton.setVisibility(View.GONE);
                    // Both listeners receive this adapter and the holder, so they can reach the
                    // biography label at textViews index 1.
                    holder.moreButton.setOnClickListener(new ReadMoreClickListener(this, holder));
                    // As a global layout listener it runs after layout passes, when the
                    // biography's rendered lines can be checked for ellipsis.
                    holder.textViews.get(1).getViewTreeObserver().addOnGlobalLayoutListener(new EllipsisLayoutListener(this, holder));
                    return holder;
                case ALBUM:
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_list_item, parent, false);
                    holder = new ItemViewHolder(view);
                    holder.textViews.add((TextView) view.findViewById(R.id.title));
                    holder.textViews.add((TextView) view.findViewById(R.id.subtitle));
                    holder.thumb = (ImageView) view.findViewById(R.id.thumb);
                    holder.overflowButton = view.findViewById(R.id.overflow);
                    // The listeners receive the holder rather than an album because holders are
                    // bound to different albums as the list scrolls.
                    view.setOnClickListener(new AlbumDetailsClickListener(this, holder));
                    holder.overflowButton.setOnClickListener(new AlbumMenuClickListener(this, holder));
                    return holder;
                case LIST_TOP_MARGIN:
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_margin_top, parent, false);
                    // The name is set here at creation, because bindItem has no case for this row
                    // type.
                    MusicArtist artist = LibraryCache.getArtist(artistId);
                    TextView name = (TextView) view.findViewById(R.id.name);
                    if (artist != null) {
                        name.setText(artist.name);
                    } else {
                        name.setVisibility(View.GONE);
                    }
                    // In landscape the play button of the top row opens the artist menu.
                    FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.button_action1);
                    if (fab != null) {
                        fab.setImageResource(R.drawable.ic_action_play);
                        fab.setOnClickListener(new ItemClickListener3(this));
                    }
                    return new ItemViewHolder(view);
                case LIST_GAP:
                    view = activity.getLayoutInflater().inflate(R.layout.activity_music_artist_album_margin, parent, false);
                    return new ItemViewHolder(view);
                case LIST_MARGIN:
                    view = activity.getLayoutInflater().inflate(R.layout.activity_person_details_margin, parent, false);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The margin height is set in code to margin_m, replacing the height the
                    // layout declares.
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.margin_m);
                    view.setLayoutParams(layoutParams);
                    return new ItemViewHolder(view);
                default:
                    // Any other type, in practice EMPTY, shows the progress layout.
                    view = activity.getLayoutInflater().inflate(R.layout.activity_person_details_progress, parent, false);
                    return new ItemViewHolder(view);
            }
        }

        @Override
        public void onViewRecycled(ItemViewHolder holder) {
            // Only header and album holders have a thumb; clearing it keeps a reused holder from
            // showing the previous artwork.
            if (holder.thumb != null) {
                holder.thumb.setImageDrawable(null);
            }
        }

        @Override
        public long getItemKey(ListItem item) {
            // Album rows use the album id; the others a negative value from their type and slot, so the ranges never meet.
            return item.type == ALBUM ? item.album.id : -item.type - 10L * item.slot;
        }

        @Override
        public void bindItem(ItemViewHolder holder, ListItem item) {
            // Counts are computed from the cache on every bind; songCount is passed to the format
            // string as a second argument.
            if (item.type == ARTIST_HEADER) {
                MusicArtist artist = LibraryCache.getArtist(artistId);
                // As with songs below, 0 albums also selects the singular string, since only
                // counts above 1 use the plural one.
                int albumCount = LibraryCache.getAlbumsByArtist(artistId).size();
                int songCount = LibraryCache.getSongsByArtist(artistId).size();
                // One album uses the singular string.
                String count = MediaUtils.getFormattedString(albumCount > 1 ? R.string.number_of_albums_multiple
                        : R.string.number_of_albums_single, albumCount, songCount);
                // The genres, when the artist has any, go before the count.
                holder.textViews.get(0).setText(artist.genre == null || artist.genre.isEmpty() ? count
                        : TextUtils.join(", ", artist.genre) + " • " + count);
                // A blank biography hides the label instead of leaving an empty text area.
                if (!MediaUtils.isBlank(artist.description)) {
                    holder.textViews.get(1).setText(artist.description);
                    holder.textViews.get(1).setVisibility(View.VISIBLE);
                } else {
                    holder.textViews.get(1).setVisibility(View.GONE);
                }
                imageLoader.loadArtist(artist, holder.thumb, ArtworkType.poster);
            } else if (item.type == ALBUM) {
                MusicAlbum album = item.album;
                // Subtitle example: year 2004 with 9 songs gives "2004 • " followed by the plural
                // song count; year 0 gives the count alone.
                holder.textViews.get(0).setText(album.title);
                List<MusicSong> songs = LibraryCache.getSongsByAlbum(album.id);
                // Example: 1 song takes the single string and 12 the multiple one; 0 songs also
                // takes the single string, since only sizes above 1 count as multiple.
                String songCount = songs.size() > 1
                        ? MediaUtils.getFormattedString(R.string.number_of_songs_multiple, songs.size())
                        : MediaUtils.getFormattedString(R.string.number_of_songs_single, songs.size());
                // A year of zero counts as unknown.
                holder.textViews.get(1).setText(album.year > 0 ? album.year + " • " + songCount : songCount);
                imageLoader.loadAlbum(album, holder.thumb, ArtworkType.poster);
            }
        }
    }

    /**
     * album is set only for album rows.
     */
    public static class ListItem {
        /**
         * One of the constants above; it serves as the view type and feeds getItemKey.
         */
        public int type;
        public MusicAlbum album;
        /** Tells apart rows of the same type in one list. */
        public int slot;

        /**
         * slot starts at 0; fetchItems sets it to 1 only for the second gap or second margin in a
         * list.
         */
        public ListItem(int type, MusicAlbum album) {
            this.type = type;
            this.album = album;
        }
    }
}
