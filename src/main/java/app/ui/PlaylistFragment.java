/*
 * Shows the current player's playlist as a single-column list and marks the playing entry with
 * flag 2, which gives it its own layout and an equalizer icon. fetchItems starts one background
 * load, which reads the player's playlist id, requests that playlist's items, stores them in
 * items2 and then calls refreshIfAdded. A later fetchItems call flags the entry at the player's
 * position and returns the stored list. forceReload clears the list and drops a finished load so
 * that the next fetch loads again, and player events arrive only between onResume and onPause.
 * Dragging reorders rows locally and sends neighbour swaps on drop, while swiping removes a row
 * locally and asks the player to remove it.
 */
package app.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.HttpCallAsyncTask;
import app.error.SourceException;
import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.navdrawer.GridFragment;
import app.player.PlayerListener;
import app.player.PlayerManager;
import app.player.RefreshListener;
import app.rpc.BatchRequest;
import app.rpc.XbmcController;
import app.rpc.XbmcJsonRpcRequest;
import app.rpc.XbmcRequestTask;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MusicAlbum;
import com.zendezo.fourhead.library.model.MusicSong;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.xbmc.model.XbmcPlaylistItem;
import com.zendezo.fourhead.xbmc.response.GenericResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerItemResponse;
import com.zendezo.fourhead.xbmc.response.GetPlayerPropertiesResponse;
import com.zendezo.fourhead.xbmc.response.GetPlaylistItemsResponse;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends GridFragment<XbmcPlaylistItem, PlaylistFragment.PlaylistItemHolder> {
    /**
     * Playlist id taken from the player properties during the last load, or 0 when there were
     * none. Swap and remove requests are sent for this id.
     */
    public int playlistId = 0;
    /**
     * Adapter position where the current drag began. It is set by the first onMove of a drag and
     * reset to null in clearView, so null means no drag is pending.
     */
    public Integer dragStartPosition;
    /**
     * Last loaded playlist. It is null before a load finishes and after forceReload, and also when
     * the response carried no result. A result without items gives an empty list instead.
     */
    public List<XbmcPlaylistItem> items2;
    public PlayerListener playerListener;
    /**
     * The single load task. fetchItems creates a new one only while this is null, and forceReload
     * clears it once it has left the PENDING state.
     */
    public BackgroundTask<Void,Void,Void> playlistTask;
    public androidx.recyclerview.widget.ItemTouchHelper itemTouchHelper;
    /**
     * Loads row thumbnails in bindItem. It is registered as an observer before the adapter exists.
     */
    public AppImageFetcher artworkLoader;

    /**
     * One shared drawable. clearView compares a row's background to it by reference, not by
     * content.
     */
    public static final Drawable selectableBackground = Application.instance
            .getDrawable(R.drawable.bg_selectable_primary_color);
    /**
     * The adapter given to setAdapter, kept with its own type so the drag and swipe callbacks can
     * call notifyItemMoved and removeItem.
     */
    public PlaylistAdapter adapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // One column with no spacing. Width and height both come from poster_s_width, so each item
        // cell is square.
        spanCount   =   1;
        itemSpacing =   0;
        itemWidth   =   getResources().
                getDimensionPixelSize(R.dimen.poster_s_width);
        itemHeight  =   getResources().
                getDimensionPixelSize(R.dimen.poster_s_width);
        artworkLoader   =   new AppImageFetcher();
        addObserver(artworkLoader);
        // The listener is built here but only registered in onResume.
        playerListener  =   new PlaylistFragment.PlayerEventHandler();
        setAdapter(adapter2    =
                new PlaylistFragment.PlaylistAdapter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed here and added back in onResume, so player events reach this fragment only while
        // it is resumed.
        PlayerManager.currentPlayer.removeListener(playerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.currentPlayer.addListener(playerListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // set up drag and drop support
        SuperRecyclerView grid  =
                view.findViewById(R.id.gridView);
        // The helper sends drag and swipe gestures to ItemSwipeCallback. It is kept in a field so
        // the row touch listeners can reach it.
        androidx.recyclerview.widget.ItemTouchHelper helper  =   new androidx.recyclerview.widget.ItemTouchHelper(new ItemSwipeCallback());
        itemTouchHelper =   helper;
        RecyclerView recyclerView   =   grid.getRecyclerView();
        // attach the touch helper to the grid's recycler view
        helper.attachToRecyclerView(recyclerView);
        // reserve space for the status bar
        final int statusBarHeight   =   MainActivity2.getStatusBarHeight(getActivityForStatusBar());
        // The status-bar spacer is resized only when a positive height is reported. Otherwise the
        // height from the layout stays.
        if( statusBarHeight > 0 ) {
            View v  =   view.findViewById(R.id.playlist_statusbar);
            ViewGroup.LayoutParams params  =    v.getLayoutParams();
            params.height   =   statusBarHeight;
            v.setLayoutParams(params);
        }

        view.addOnLayoutChangeListener(new PlaylistLayoutListener(this));

    }

    private Activity getActivityForStatusBar() {
        return getActivity();
    }

    /**
     * Reloads whenever visibility changes, then scrolls so the row before the playing one is at
     * the top. For example, position 5 scrolls to row 4, and position 0 stays at row 0 because of
     * Math.max.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.forceReload();
        GetPlayerPropertiesResponse.PlayerProperties
                props = ((XbmcController)PlayerManager.currentPlayer)
                .properties;

        // Both can be null: the player may not have reported its properties yet, and the layout
        // manager may not exist yet.
        if( null != props && null != layoutManager ) {
            layoutManager.scrollToPositionWithOffset(Math.max(0, props.position -1),0);
        }
    }
    @Override
    public    int getLayoutResId() {
        return R.layout.comp_playlist;
    }
    /**
     * Returns the current time in milliseconds instead of an item count, so each call gives a new
     * value.
     */
    @Override
    public  long getTotalCount() {
        return System.currentTimeMillis();
    }
    /**
     * Returns null until a load has stored items2. The load's onPostExecute calls refreshIfAdded,
     * after which this method can return the stored list.
     */
    @Override
    public List<XbmcPlaylistItem> fetchItems() {
        // At most one load exists at a time. A load that ends with items2 null is not retried
        // until forceReload clears playlistTask.
        if( items2  ==  null && playlistTask == null ) {
            // doInBackground runs on the parallel executor. It writes playlistId and items2 from
            // that thread, and onPostExecute runs afterwards.
            playlistTask   =   new BackgroundTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) throws SourceException {
                    // fetch the playlist items
                    CachingRequest<Object, GetPlaylistItemsResponse> request
                            =
                            new XbmcJsonRpcRequest<>(R.string.xbmc_rest_playlist_get_items,
                                    GetPlaylistItemsResponse.class);
                    GetPlayerPropertiesResponse.PlayerProperties
                            props = ((XbmcController)PlayerManager
                            .currentPlayer)
                            .properties;
                    GetPlaylistItemsResponse response;
                    // Without player properties the request is made for playlist 0.
                    if( null != props ) {
                        // remember the playlist for reordering
                        // and removing items
                        PlaylistFragment.this.playlistId  =   props.playlistId;
                    } else {
                        PlaylistFragment.this.playlistId  =   0;
                    }
                    // A SourceException thrown by execute leaves doInBackground before items2 is
                    // assigned, so items2 keeps its earlier value.
                    response    =   request.execute(PlaylistFragment.this.playlistId);
                    GetPlaylistItemsResponse.Result result  =
                            response.result;
                    List<XbmcPlaylistItem> items;
                    // A missing result leaves items2 null, so fetchItems keeps returning null
                    // until forceReload. A missing item list becomes an empty list, so the grid
                    // shows nothing instead of waiting.
                    if( null != result ) {
                        items   =   result.items;
                        if( null == items ) {
                            items   =   new ArrayList<>(0);
                        }
                    } else {
                        items   =   null;
                    }
                    PlaylistFragment.this.items2  =   items;
                    return   null;
                }

                @Override
                public void onPostExecute(Void result) {
                    // Runs after doInBackground has stored items2.
                    PlaylistFragment.this.refreshIfAdded();
                }
            };
            // execute
            playlistTask.executeOnExecutor(BackgroundTask.PARALLEL_EXECUTOR);
        }
        // Flags are updated only when the player reports a position of zero or more, and the other
        // flag bits are kept by masking with ~2. For example, with position 3 in a list of 5,
        // entry 3 gets bit 2 and entries 0 to 2 and 4 lose it. Without properties, the flags from
        // earlier stay as they are.
        if( null != items2 ) {
            // set flags, 2 marks the playing item
            int pos      =  -1;
            PlayerManager current    =   PlayerManager.currentPlayer;
            GetPlayerPropertiesResponse.PlayerProperties
                    props   =   ((XbmcController) current)
                    .properties;
            GetPlayerItemResponse.PlayerItem item    =
                    ((XbmcController) current)
                            .currentItem;
            if( null != props && props.position >=  0 ) {
                pos   =   props.position;
                for( int i = 0; i < items2.size(); i++ ) {
                    if( i == pos ) {
                        items2.get(i).flags   =
                                (items2.get(i).flags &
                                        (~2))
                                        | 2;
                    }
                    else {
                        items2.get(i).flags   =
                                (items2.get(i).flags &
                                        (~2))
                                        | 0;
                    }

                }
            }
            return items2;
        }
        else {
            return null;
        }
    }

    /**
     * Clears the list first so that the next fetchItems has to load again.
     */
    @Override
    public void forceReload() {
        this.items2 = null;
        // A task that has left PENDING is dropped so a new load can start; a pending task is kept
        // and will still fill items2. Dropping the reference does not cancel a task that is
        // running, so that task can still assign items2 when it completes.
        if( null != playlistTask && playlistTask.status
                !=  BackgroundTask2.TaskStatus.PENDING) {
            playlistTask   =   null;
        }
        super.forceReload();
    }

@Override
    public void handleMenuItem(MenuItem item) {
        // noop
    }

    /**
     * The views are found in onCreateViewHolder. item is set in bindItem and read by
     * getMovementFlags to tell whether the row is the playing entry.
     */
    public class PlaylistItemHolder extends RecyclerView.ViewHolder {
        public TextView     title;
        public TextView     subtitle;
        public XbmcPlaylistItem item;
        public ImageView    thumb;
        public View overflowButton;
        public View content;

        public PlaylistItemHolder(View v) {
            super(v);
        }
    }
    /**
     * Each playback event calls refreshIfAdded. refresh() from RefreshListener goes further and
     * calls forceReload, which drops the stored list.
     */
    private class PlayerEventHandler implements PlayerListener,
            RefreshListener {
        @Override
        public void onDisconnected() {
            refreshIfAdded();
        }
        @Override
        public void onPlay() {
            refreshIfAdded();
        }
        @Override
        public void onPlaybackPaused() {
            refreshIfAdded();
        }

        @Override
        public void onPlaybackStopped() {
            refreshIfAdded();
        }
        @Override
        public void onItemChanged(GetPlayerItemResponse
                                                     .PlayerItem item) {
            refreshIfAdded();
        }
        @Override
        public void refresh() {
            forceReload();
        }
    }

/**
 * Turns drag and swipe gestures into local list changes plus playlist requests. A drag is sent
 * only when it ends, in clearView.
 */
public class ItemSwipeCallback
            extends androidx.recyclerview.widget.ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            // A holder that is not a PlaylistItemHolder, or that has not been bound yet (item
            // null), gets the full drag and swipe flags.
            if (viewHolder instanceof PlaylistItemHolder) {
                XbmcPlaylistItem holder =
                        ((PlaylistItemHolder) viewHolder).item;
                if (null != holder && (holder.hasFlag(2))) {
                    // the playing item can be dragged up and down but not swiped
                    return 196611;
                }
            }
            // drag up and down, swipe to start and end
            return 208947;
        }

        /**
         * Called when a drag or swipe gesture on a row ends.
         */
        @Override
        public void clearView(RecyclerView recyclerView,
                              RecyclerView.ViewHolder itemHolder) {
            super.clearView(recyclerView, itemHolder);
            if (itemHolder instanceof PlaylistItemHolder) {
                PlaylistItemHolder holder = (PlaylistItemHolder) itemHolder;

                // Matches by reference against the shared static drawable. Rows whose background
                // is another instance get no transition.
                if (PlaylistFragment.selectableBackground == holder.content.getBackground()) {
                    TransitionDrawable background = new TransitionDrawable(new Drawable[]{
                            PlaylistFragment.this.getContext().getDrawable(R.drawable.bg_selectable_primary_color),
                            PlaylistFragment.this.getContext().getDrawable(R.drawable.bg_selectable_primary_color)
                    });
                    holder.content.setBackground(background);
                    background.setCrossFadeEnabled(true);
                    background.startTransition(400);
                }
                // drag drop support
                PlaylistFragment fragment = PlaylistFragment.this;
                // Skipped when the gesture was not a drag, because only onMove sets
                // dragStartPosition.
                if (fragment.dragStartPosition != null) {
                    // handle drag end
                    int oldPosition = fragment.dragStartPosition;
                    // The row's adapter position after all the local moves, which is where it was
                    // dropped.
                    int newPosition = holder.getAdapterPosition();
                    if (oldPosition != newPosition) {
                        // move the item in the playlist by swapping
                        // neighbouring entries one step at a time
                        BatchRequest batch = new BatchRequest();
                        // Each swap moves the entry one step. For example, a move from 1 to 4
                        // sends the swaps (1,2), (2,3) and (3,4), so the entry ends at 4 and
                        // entries 2 to 4 shift up by one. A move from 4 to 1 sends (4,3), (3,2)
                        // and (2,1).
                        if (oldPosition < newPosition) {
                            int pos = oldPosition;
                            while (pos < newPosition) {
                                batch.addCommand(R.string.xbmc_rest_playlist_swap, fragment.playlistId,
                                        pos, pos + 1);
                                pos++;
                            }
                        } else {
                            int pos = oldPosition;
                            while (pos > newPosition) {
                                batch.addCommand(R.string.xbmc_rest_playlist_swap, fragment.playlistId,
                                        pos, pos - 1);
                                pos--;
                            }
                        }
                        // Sent on the same serial executor that removeItem uses.
                        new RefreshTask(fragment.adapter2, batch)
                                .executeOnExecutor(BackgroundTask2.SERIAL_EXECUTOR);
                    }
                    // Reset even when the row came back to its start position, so the next drag
                    // records its own start.
                    fragment.dragStartPosition = null;
                }

            }
        }

        /**
         * Moves the row locally; the first move of a drag records where it started, and clearView
         * sends the swaps when the row is dropped.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from,
                              RecyclerView.ViewHolder to) {
            if (dragStartPosition == null) {
                dragStartPosition = from.getAdapterPosition();
            }
            // Swaps entries in the grid's items list, the list that getItemViewType, bindItem and
            // removeItem also read.
            java.util.Collections.swap(items, from.getAdapterPosition(), to.getAdapterPosition());
            adapter2.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        /**
         * A swiped row leaves the playlist.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read before removal. removeItem sends that same position to the
            // player.
            adapter2.removeItem(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Builds the rows. View type 2 marks the playing entry, which gets its own layout and an
     * equalizer icon instead of a selectable background.
     */
    public class PlaylistAdapter extends GridFragment<XbmcPlaylistItem, PlaylistFragment.PlaylistItemHolder>.GridAdapter {
        @Override
        public PlaylistItemHolder onCreateViewHolder(ViewGroup parent, int type) {
            Activity ctx = PlaylistFragment.this.getActivity();
            View view = null;
            PlaylistItemHolder holder = null;
            if (null != ctx) {
                if (type != 2) {
                    view = ctx.getLayoutInflater().inflate(R.layout.comp_playlist_item,
                            parent, false);
                }
                else {
                    view = ctx.getLayoutInflater().inflate(R.layout.comp_playlist_playing_item,
                            parent, false);

                }
                holder = new PlaylistItemHolder(view);
                holder.title = view.findViewById(R.id.title);
                holder.subtitle = view.findViewById(R.id.subtitle);
                holder.thumb = view.findViewById(R.id.thumb);
                holder.thumb.setRecycleBitmapWhenDetached(false);
                holder.overflowButton = view.findViewById(R.id.overflow);
                holder.content = view.findViewById(R.id.content);
                View dragHandle = view.findViewById(R.id.drag_queue);
                dragHandle.setOnTouchListener(new DragTouchListener(this, holder));
                view.setOnClickListener(new PlaylistItemClickListener(this,
                        holder));
                // The overflow button is optional in the layout, so a click handler is attached
                // only when the view exists.
                if (null != holder.overflowButton) {
                    holder.overflowButton.setOnClickListener(new PlaylistItemClickListener2(
                            this, holder));
                }
            }
            return holder;
        }

        /**
         * Clears the thumbnail so that a reused row does not show an old image while new artwork
         * loads.
         */
        @Override
        public void onViewRecycled(PlaylistItemHolder viewHolder) {
            PlaylistItemHolder holder = (PlaylistItemHolder) viewHolder;
            holder.thumb.setImageDrawable(null);
        }

        @Override
        public long getItemKey(XbmcPlaylistItem val) {
            XbmcPlaylistItem item =  (XbmcPlaylistItem) val;
            return 0L;
        }

        /**
         * Reads the flag that fetchItems sets, so only the entry at the player's position gets
         * type 2.
         */
        @Override
        public int getItemViewType(int position) {
            XbmcPlaylistItem val = PlaylistFragment.this.items.get(position);
            if( val.hasFlag(2) )
                return 2;
            else
                return 0;
        }

        /**
         * Chooses the text and artwork by value.type. For movies and episodes, the label is shown
         * first and then replaced with library data when the cache has the entry.
         */
        @Override
        public void bindItem(PlaylistItemHolder item, XbmcPlaylistItem obj) {
            PlaylistItemHolder holder = (PlaylistItemHolder) item;
            XbmcPlaylistItem value =
                    (XbmcPlaylistItem) obj;
            // Fanart is the default artwork type; only songs switch to poster.
            ArtworkType type = ArtworkType.fanart;

            // Cleared on each bind, because the default case and cache misses load no image.
            holder.thumb.setImageDrawable(null);
            holder.item = value;
            switch (value.type) {
                case "movie": {
                    holder.title.setText(value.label);
                    // The original title becomes the subtitle only when it is not blank and
                    // differs from the title. In every other case the subtitle is cleared, so a
                    // reused row keeps no old text.
                    if(!MediaUtils.isBlank(value.originalTitle) &&
                    !value.originalTitle.equals(value.title)) {
                        holder.subtitle.setText(value.originalTitle);
                    }
                    else {
                        holder.subtitle.setText(null);
                    }
                    // On a cache miss the row keeps the label and shows no artwork.
                    Movie movie = LibraryCache.getMovie(value.itemId);
                    if (null != movie) {
                        PlaylistFragment.this.artworkLoader.loadMovie(movie,
                                type, holder.thumb);
                        // The year is added only when it is above 1800. For example, year 1999
                        // gives "Title (1999)", and year 0 gives the plain title.
                        if( movie.year > 1800 ){
                            holder.title.setText(
                                    movie.title +
                                    " (" + String.valueOf(movie.year) + ")");
                        }
                        else {
                            holder.title.setText(movie.title);
                        }
                    }
                    break;
                }
                case "episode": {
                    holder.title.setText(value.label);
                    holder.subtitle.setText(MediaUtils.getFormattedString(R.string.playbar_tv_subtitle,
                            value.showTitle, value.season, value.episode));
                    TvShow show = LibraryCache.getTvShow(value.tvShowId);
                    if (null != show) {
                        PlaylistFragment.this.artworkLoader.loadTvShowImage(show, value.season,
                                value.episode, type, holder.thumb);
                    }
                    break;
                }
                case "song": {
                    // On a hit, the title comes from the track, and the album is looked up by the
                    // track's albumId for poster artwork.
                    MusicSong track = LibraryCache.getSong(value.itemId);
                    if (null != track) {
                        holder.title.setText(track.title);

                        type    =   ArtworkType.poster;
                        MusicAlbum album = LibraryCache.getAlbum(track.albumId);

                        PlaylistFragment.this.artworkLoader.loadAlbum(album, holder.thumb, type);

                        String artist = MediaUtils.joinArtistNames(track.artistIds);
                        String duration = MediaUtils.formatSongDuration(track);

                        // Artist and duration are joined with a bullet when both are present, for
                        // example "A • 3:20". With only a duration, the duration is shown;
                        // otherwise the artist is shown, blank or not.
                        if (!MediaUtils.isBlank(artist) &&
                                !MediaUtils.isBlank(duration)) {
                            holder.subtitle.setText(artist + " \u2022 " + duration);
                        }
                        else if (!MediaUtils.isBlank(duration)) {
                            holder.subtitle.setText(duration);
                        }
                        else {
                            holder.subtitle.setText(artist);
                        }
                        break;
                    }
                    else {
                            // The song is not in the cache, so the row shows the playlist label
                            // and no subtitle.
                            holder.title.setText(value.label);
                        holder.subtitle.setText(null);
                    }
                    break;
                }
                default: {
                    // A blank label shows "unknown". Other item types get no artwork.
                    if( !MediaUtils.isBlank( value.label ) ) {
                        holder.title.setText(value.label);
                    }
                    else {
                            holder.title.setText("unknown");
                    }
                    holder.subtitle.setText(null);
                }
            }
            // The playing row gets an equalizer icon: animated while the player state is play,
            // flat when paused, stopped or in any other state.
            if( null  != holder.item &&
                    holder.item.hasFlag(2)) {
                ImageView eq = (ImageView) holder.itemView.findViewById(R.id.eq);
                eq.setRecycleBitmapWhenDetached(false);
                if( PlayerManager.currentPlayer.getPlaybackState() ==
                        PlayerManager.PlaybackState.play ) {
                    // The drawable is cast to AnimationDrawable and started right after it is set
                    // on the view.
                    AnimationDrawable anim =
                            (AnimationDrawable)
                                    PlaylistFragment.this
                                    .getContext().getDrawable(R.drawable.ic_av_eq);
                    eq.setImageDrawable(anim);
                    anim.start();
                }
                else {
                    eq.setImageDrawable(
                            PlaylistFragment.this
                            .getContext().getDrawable(R.drawable.ic_av_eq_flat)
                    );
                }
            }
            else {
                // Rows that are not playing get a background, a visible overflow button and the
                // plain text colour.
                Drawable bg;
                if( PlaylistFragment.this.items.get(holder.getAdapterPosition())
                        .hasFlag(2)) {
                    bg = new ColorDrawable(
                            androidx.core.content.ContextCompat.getColor(PlaylistFragment.this.getContext(), R.color.black)
                    );
                }
                else {
                    bg  =
                            PlaylistFragment.this
                            .getContext().
                                    getDrawable(R.drawable.bg_selectable_primary_color);
                }
                holder.content.setBackground(bg);
                // The cross-fade runs only if the chosen drawable is a TransitionDrawable.
                if (bg instanceof TransitionDrawable) {
                    ((TransitionDrawable) bg).setCrossFadeEnabled(true);
                    ((TransitionDrawable) bg).startTransition(400);
                }
                holder.overflowButton.setVisibility(View.VISIBLE);

                // set text color to non-highlighted item color
                int text1Color =
                        androidx.core.content.ContextCompat.getColor(PlaylistFragment.this.getContext(), R.color.white_70);
                holder.title.setTextColor(text1Color);
                holder.subtitle.setTextColor(text1Color);
            }
        }
        public PlaylistAdapter() {
            super();
            // Stable ids are off, so the adapter does not rely on getItemKey to identify rows.
            setHasStableIds(false);
        }

        /**
         * Updates the list and the view before the request is sent, so the row disappears at once.
         * The request carries playlistId and the removed position. On error, ResponseHandler calls
         * forceReload so the list is loaded from the player again.
         */
        public void removeItem(int position) {
            PlaylistFragment.this.items.remove(position);
            notifyItemRemoved(position);
            XbmcRequestTask task = new XbmcRequestTask<>(R.string.xbmc_rest_playlist_remove,
                    GenericResponse.class);
            task.callback = PlaylistFragment.this.new ResponseHandler();
            task.executeOnExecutor(BackgroundTask2.SERIAL_EXECUTOR,
                    playlistId, position
                    );
        }
        public final PlaylistFragment fragment = PlaylistFragment.this;
    }
    /**
     * Handles playlist edit results. An error reloads the playlist so that the local list matches
     * the player again. Success needs nothing more, because the list was already changed locally.
     */
    public class ResponseHandler implements HttpCallAsyncTask.ResultCallback {

        @Override
        public  void    onError(SourceException ex) {
            forceReload();
        }

        @Override
        public void onSuccess(Object result) {
            GenericResponse r =
                    (GenericResponse) result;

        }
    }
}
