/*
 * Shows a single-column list of PVR broadcasts loaded by an XBMC JSON-RPC request that is keyed by
 * the fragment's "id" argument. fetchItems returns the cached broadcasts list. When there is no
 * cached list and no task, it also starts one background task. That task loads the guide, drops
 * the broadcasts that come before the first playing one, stores the list and calls refreshIfAdded.
 * forceReload clears the cache so that a later fetch loads the guide again. A scroll listener
 * shows a date and time header for the top visible broadcast, and the adapter inflates a separate
 * layout for broadcasts that are in progress.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import api.couchpotato.MediaUtils;
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.xbmc.model.XbmcPvrBroadcast;
import com.zendezo.fourhead.xbmc.response.GetPvrBroadcastsResponse;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Shows the PVR broadcast guide.
 */
public class PvrGuideFragment extends GridFragment<XbmcPvrBroadcast, PvrGuideFragment.BroadcastViewHolder> {

    /**
     * SimpleDateFormat is not thread-safe; both shared formats are used only in the scroll
     * callback and in bindItem.
     */
    public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM", Locale.ENGLISH);

    /**
     * Null until a load finishes, and also null after a load that got no result; it is written on
     * the background thread and read on the UI thread.
     */
    public List<XbmcPvrBroadcast> broadcasts;

    /**
     * fetchItems starts a new task only while both this reference and broadcasts are null.
     */
    public BackgroundTask<Void, Void, Void> guideTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A single column with no spacing lays the broadcasts out as a plain vertical list.
        spanCount = 1;
        itemSpacing = 0;
        itemWidth = getResources().getDimensionPixelSize(R.dimen.poster_s_width);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.poster_s_width);

        GridAdapter newAdapter = new BroadcastAdapter();
        // Any previous adapter's holders are recycled before the new adapter replaces it.
        if (adapter!=null && adapter!= newAdapter) adapter.recycleAllHolders();
        adapter = newAdapter;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final SuperRecyclerView recyclerView = view.findViewById(R.id.gridView);
        //Display an overlay when scrolling with the day and time of the current broadcast
        final View header = view.findViewById(R.id.pvr_header);
        final TextView pvrDateText = header.findViewById(R.id.pvr_date);
        final TextView pvrTimeText = header.findViewById(R.id.pvr_time);
        final View shadow = view.findViewById(R.id.pvr_date_shadow);

        // The header starts hidden and only appears after a scroll that finds a broadcast at the
        // top position; nothing here hides it again.
        header.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // findFirstVisibleItemPosition returns -1 when no item is shown, and the bounds
                // check below skips that case and any position past the cached list.
                final int topPosition = layoutManager.findFirstVisibleItemPosition();

                if (broadcasts != null && topPosition >= 0 && broadcasts.size() > topPosition) {
                    pvrDateText.setText(dateFormat.format(broadcasts.get(topPosition).startTime.getTime()));
                    pvrTimeText.setText(timeFormat.format(broadcasts.get(topPosition).startTime.getTime()));
                    header.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every setUserVisibleHint call discards the cached broadcasts and starts a fresh load.
        forceReload();
    }

    @Override
    public long getTotalCount() {
        // The current time is reported as the total count, so the value changes on every call.
        return System.currentTimeMillis();
    }

    @Override
    public List<XbmcPvrBroadcast> fetchItems() {
        // While the task runs this returns null; onPostExecute calls refreshIfAdded once the list
        // has been stored.
        if (broadcasts == null && guideTask == null) {
            (guideTask = new BackgroundTask<Void, Void, Void>() {
                @Override
                public void onPostExecute(Void s) {
                    refreshIfAdded();
                }

                @Override
                public Void doInBackground(final Void... params) {
                    CachingRequest<Object, GetPvrBroadcastsResponse> request = new XbmcJsonRpcRequest<GetPvrBroadcastsResponse>(
                            R.string.xbmc_rest_pvr_get_broadcasts,
                            GetPvrBroadcastsResponse.class
                    );
                    // The request is keyed by the "id" int read from getArguments().
                    GetPvrBroadcastsResponse.Result result = request.execute(PvrGuideFragment.this.getArguments().getInt("id")).result;
                    List<XbmcPvrBroadcast> results;
                    // A null result leaves broadcasts null, while a result with no broadcasts list
                    // becomes an empty list, so the caller can tell the two cases apart.
                    if (result != null) {
                        results = result.broadcasts;
                        if (results == null) results = new ArrayList<>(0);
                    } else {
                        results = null;
                    }

                    if (results != null) {
                        // Find the first broadcast that is currently playing
                        int counter = 0;
                        for (int i = 0; i < results.size(); i++) {
                            if (results.get(i).progressPercentage != 0 && results.get(i).progressPercentage != 100) {
                                counter = i;
                                break;
                            }
                        }

                        // Drop the broadcasts before it from the beginning of the list.
                        for (final Iterator<XbmcPvrBroadcast> iter = results.iterator(); iter.hasNext() && counter > 0; counter--) {
                            iter.next();
                            iter.remove();
                        }
                        broadcasts = results;
                    } else {
                        broadcasts = null;
                    }

                    return null;
                }
            }).executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
        }
        return broadcasts;
    }

    @Override
    public void forceReload() {
        broadcasts = null;
        // A task in the PENDING status is kept; any other status clears the reference so that
        // fetchItems can start a new task.
        if (guideTask != null && guideTask.status != BackgroundTask2.TaskStatus.PENDING) guideTask = null;
        super.forceReload();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.comp_pvr_guide;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        // do nothing
    }

    public static class BroadcastViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView genresView;
        public TextView plotView;
        public TextView plotLineView;
        public TextView timeView;
        public TextView runtimeView;
        public ImageView equalizerView;

        public BroadcastViewHolder(View v) {
            super(v);
        }
    }

    public class BroadcastAdapter extends GridAdapter {
        @Override
        public int getItemViewType(final int position) {
            // The view type comes from progress so that onCreateViewHolder inflates the playing
            // layout only for type 2; both other types share comp_pvr_item.
            float progress = items.get(position).progressPercentage;
            // 3: not started, 1: finished, 2: playing
            if (progress == 0) return 3;
            if (progress == 100) return 1;
            return 2;
        }

        @Override
        public BroadcastViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            Activity activity = PvrGuideFragment.this.getActivity();
            // When the fragment has no activity, the method returns null instead of a holder.
            BroadcastViewHolder holder = null;
            if (activity != null) {
                View v;
                if (viewType != 2) {
                    v = activity.getLayoutInflater()
                            .inflate(R.layout.comp_pvr_item, parent, false);
                } else {
                    v = activity.getLayoutInflater()
                            .inflate(R.layout.comp_pvr_playing_item, parent, false);
                }
                holder = new BroadcastViewHolder(v);

                holder.titleView = v.findViewById(R.id.title);
                holder.genresView = v.findViewById(R.id.genres_layout);
                holder.plotView = v.findViewById(R.id.movie_plot);
                holder.plotLineView = v.findViewById(R.id.plotine);
                holder.runtimeView = v.findViewById(R.id.runtime);
                holder.timeView = v.findViewById(R.id.time);
                // equalizerView stays null when the inflated layout has no eq view, and bindItem
                // checks for null before animating it.
                holder.equalizerView = holder.itemView.findViewById(R.id.eq);
            }
            return holder;
        }

        @Override
        public void onViewRecycled(BroadcastViewHolder holder) {
            BroadcastViewHolder movieHolder = (BroadcastViewHolder) holder;
        }

        @Override
        public long getItemKey(XbmcPvrBroadcast object) {
            // The broadcast id serves as the item key.
            return ((XbmcPvrBroadcast) object).broadcastId;
        }

        @Override
        public void bindItem(BroadcastViewHolder viewHolder, final XbmcPvrBroadcast object) {
            BroadcastViewHolder holder = (BroadcastViewHolder) viewHolder;
            XbmcPvrBroadcast broadcast = (XbmcPvrBroadcast) object;
            holder.titleView.setText(broadcast.title);
            holder.runtimeView.setText(broadcast.runtime + " minutes");
            holder.timeView.setText(timeFormat.format(broadcast.startTime.getTime()));

            List<String> genres = broadcast.genres;
            if (genres != null && !genres.isEmpty()) {
                Iterator<String> iter = broadcast.genres.iterator();
                // The first genre seeds the builder so that no leading separator appears; for
                // example, [Drama, News] becomes "Drama, News".
                StringBuilder builder = new StringBuilder(iter.next());
                while (iter.hasNext()) {
                    builder.append(", ");
                    builder.append(iter.next());
                }
                holder.genresView.setText(builder.toString());
                holder.genresView.setVisibility(View.VISIBLE);
            } else {
                holder.genresView.setVisibility(View.GONE);
            }

            // The outline and plot views are set to visible or gone on every bind, because a
            // recycled holder otherwise keeps the previous item's visibility.
            if (!MediaUtils.isBlank(broadcast.plotOutline)) {
                holder.plotLineView.setText(broadcast.plotOutline);
                holder.plotLineView.setVisibility(View.VISIBLE);
            } else {
                holder.plotLineView.setVisibility(View.GONE);
            }

            if (!MediaUtils.isBlank(broadcast.plot)) {
                holder.plotView.setText(broadcast.plot);
                holder.plotView.setVisibility(View.VISIBLE);
            } else {
                holder.plotView.setVisibility(View.GONE);
            }

            if (holder.equalizerView != null) {
                // Each bind loads a fresh AnimationDrawable and starts it, with bitmap recycling
                // on detach turned off for this view.
                holder.equalizerView.setRecycleBitmapWhenDetached(false);
                Context context = PvrGuideFragment.this.getContext();
                AnimationDrawable drawable = (AnimationDrawable) context.getDrawable(R.drawable.ic_av_eq);
                holder.equalizerView.setImageDrawable(drawable);
                drawable.start();
            }
        }
    }
}
