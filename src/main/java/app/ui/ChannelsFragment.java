/*
 * Shows the PVR channels of one group or type in a single-column list. It loads them once from the
 * XBMC JSON-RPC service on a background task, then re-renders every minute so each channel's
 * now-playing title, time range and progress stay current. fetchItems starts the load and returns
 * null until onPostExecute stores the filtered list in channels; after that it returns the stored
 * list. ChannelAdapter binds each channel into a ChannelHolder. onResume and onPause start and
 * stop the one-minute refresh chain through the shared handler.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;
import com.zendezo.fourhead.xbmc.model.XbmcPvrChannel;
import com.zendezo.fourhead.xbmc.response.GetPvrChannelsResponse;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.image.AppImageFetcher;
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;
import api.couchpotato.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChannelsFragment extends GridFragment<XbmcPvrChannel, ChannelsFragment.ChannelHolder> implements PopupMenu.OnMenuItemClickListener {
    /**
     * Created in onCreate and registered through addObserver; bindItem uses it for every channel
     * thumbnail.
     */
    public AppImageFetcher imageLoader;
    public BackgroundTask<Void, Void, List<XbmcPvrChannel>> channelTask;
    /**
     * Stays null until the first load finishes. Once set, fetchItems never reloads it, so later
     * refreshes re-render the same channel objects.
     */
    public List<XbmcPvrChannel> channels;
    public View progressView;
    public View emptyView;
    public Handler handler = new Handler();
    /**
     * Reposts itself 60000 ms after each refresh, so the single post in onResume keeps it running
     * until onPause removes it. Inside run, this is the Runnable itself, so it locks the same
     * monitor as the synchronized blocks in onPause and onResume.
     */
    public Runnable refreshTask = new Runnable()
    {
        public void run()
        {
            synchronized (this) {
                refreshIfAdded();
                ChannelsFragment.this.handler.postDelayed(this, 60000L);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // One column, with each row sized from the small-icon dimension in both directions.
        this.spanCount = 1;
        this.itemWidth = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
        this.itemHeight = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
        imageLoader = new AppImageFetcher();
        addObserver(imageLoader);

        GridAdapter adapter = new ChannelAdapter();
        // If an adapter was already set, its holders are recycled before the new ChannelAdapter
        // takes its place.
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.recycleAllHolders();
        }
        this.adapter = adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        emptyView = rootView.findViewById(R.id.empty);
        progressView = rootView.findViewById(R.id.progress_circular);
        // Starts in the loading state: the spinner is shown and the empty message stays hidden
        // until onPostExecute decides.
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing the task means that, while channels is still null, the next
        // fetchItems starts a fresh load instead of treating the old one as running.
        if (channelTask != null) {
            channelTask.cancel(true);
            channelTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback ends the self-reposting chain while the fragment is not resumed.
        synchronized (refreshTask) {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity2 host = (MainActivity2) getActivity();
        if (host != null) {
            host.refreshBars();
        }
        // The first refresh runs a minute after resuming, not immediately.
        synchronized (refreshTask) {
            handler.postDelayed(refreshTask, 60000L);
        }
    }

    @Override
    public long getTotalCount() {
        // Returns the current time, so the value differs on every call.
        return System.currentTimeMillis();
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public List<XbmcPvrChannel> fetchItems() {
        // Only one load runs at a time, and none runs once channels is set. A null return here
        // means the load is still pending.
        if ((channelTask == null) && (channels == null)) {
            channelTask = new BackgroundTask<Void, Void, List<XbmcPvrChannel>>() {
                @Override
                public List<XbmcPvrChannel> doInBackground(Void[] arg0) {
                    // Arguments must be present. An "id" above zero selects the group request.
                    // Otherwise "type" is sent with "all" in front, so a type of "tv" sends
                    // "alltv".
                    String type = ChannelsFragment.this.getArguments().getString("type");
                    int groupId = ChannelsFragment.this.getArguments().getInt("id");
                    List<XbmcPvrChannel> result;
                    if (groupId > 0) {
                        GetPvrChannelsResponse response = new XbmcJsonRpcRequest<GetPvrChannelsResponse>(
                                R.string.xbmc_rest_pvr_get_channels_by_group, GetPvrChannelsResponse.class)
                                .execute(groupId);
                        result = response.result.channels;
                    } else {
                        GetPvrChannelsResponse response = new XbmcJsonRpcRequest<GetPvrChannelsResponse>(
                                R.string.xbmc_rest_pvr_get_channels_by_type, GetPvrChannelsResponse.class)
                                .execute("all" + type);
                        result = response.result.channels;
                    }
                    // Hidden and locked channels are dropped in place through the iterator; a null
                    // list is passed on unchanged.
                    if (result != null) {
                        for (Iterator<XbmcPvrChannel> it = result.iterator(); it.hasNext();) {
                            XbmcPvrChannel ch = it.next();
                            if (ch.hidden || ch.locked) {
                                it.remove();
                            }
                        }
                    }
                    return result;
                }

                @Override
                public void onPostExecute(List<XbmcPvrChannel> result) {
                    super.onPostExecute(result);
                    // Clearing the task reference first lets later fetchItems calls return
                    // channels instead of seeing a load in progress.
                    channelTask = null;
                    // A null result becomes an empty list, so the empty view appears instead of
                    // the spinner staying up.
                    if (result == null) {
                        channels = new ArrayList<XbmcPvrChannel>();
                    } else {
                        channels = result;
                    }
                    emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
                    progressView.setVisibility(View.GONE);
                    // Triggers a refresh now that fetchItems has data to return.
                    refreshIfAdded();
                }
            };
            channelTask.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
        }
        return channels;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Shared by every row. bindItem sets its time zone to the device default before each use, so a
     * broadcast from 20:00 to 21:30 local time shows as "20:00 - 21:30".
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    public class ChannelAdapter extends GridFragment<XbmcPvrChannel, ChannelHolder>.GridAdapter {
        public final ChannelsFragment fragment = ChannelsFragment.this;

        public ChannelAdapter() {
            setHasStableIds(false);
        }

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Returns null when the fragment is no longer attached to an activity.
            ChannelHolder res = null;
            Activity host = getActivity();
            if (host != null) {
                View view = host.getLayoutInflater().inflate(R.layout.activity_pvr_channel, viewGroup, false);
                res = new ChannelHolder(view);
                res.thumbView = (ImageView) view.findViewById(R.id.thumb);
                res.titleView = (TextView) view.findViewById(R.id.title);
                res.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                res.scheduleView = (TextView) view.findViewById(R.id.schedule);
                res.overflowButton = view.findViewById(R.id.overflow);
                res.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
                res.thumbView.setRecycleBitmapWhenDetached(false);
            }
            return res;
        }

        @Override
        public void onViewRecycled(ChannelHolder holder) {
            ChannelHolder listHolder = (ChannelHolder) holder;
            // Clears the thumbnail so a recycled row does not keep showing the previous channel's
            // image.
            listHolder.thumbView.setImageDrawable(null);
        }

        @Override
        public long getItemKey(XbmcPvrChannel item) {
            XbmcPvrChannel channel = (XbmcPvrChannel) item;
            return 0L;
        }

        @Override
        public void bindItem(ChannelHolder viewHolder, XbmcPvrChannel item) {
            ChannelHolder listHolder = (ChannelHolder) viewHolder;
            XbmcPvrChannel channel = (XbmcPvrChannel) item;

            listHolder.titleView.setText(MediaUtils.stripColorTags(channel.channelName));
            // Subtitle, schedule and progress bar are hidden first because the holder may be
            // reused from a channel that showed them; only the branches below show them again.
            listHolder.subtitleView.setVisibility(View.GONE);
            listHolder.scheduleView.setVisibility(View.GONE);
            listHolder.progressBar.setVisibility(View.GONE);
            listHolder.itemView.setOnClickListener(new PvrChannelClickListener(this, channel));
            listHolder.overflowButton.setOnClickListener(new PvrChannelMenuListener(this, channel));
            if (channel.broadcastNow != null) {
                listHolder.subtitleView.setText(MediaUtils.stripColorTags(channel.broadcastNow.title));
                listHolder.subtitleView.setVisibility(View.VISIBLE);

                // Scales the percentage to hundredths against a maximum of 10000, so 42.5 percent
                // gives 4250 of 10000, the same fraction. Values below 0.01 truncate to 0 and
                // leave the bar hidden.
                int progress = (int) (channel.broadcastNow.progressPercentage * 100);
                if (progress > 0) {
                    listHolder.progressBar.setMax(10000);
                    listHolder.progressBar.setProgress(progress);
                    listHolder.progressBar.setVisibility(View.VISIBLE);
                }

                Calendar startTime = channel.broadcastNow.startTime;
                Calendar endTime = channel.broadcastNow.endTime;
                // The schedule line appears only when both the start and the end time are known.
                if ((startTime != null) && (endTime != null)) {
                    timeFormat.setTimeZone(TimeZone.getDefault());
                    String schedule = new StringBuilder().append(timeFormat.format(startTime.getTime()))
                            .append(" - ").append(timeFormat.format(endTime.getTime())).toString();
                    listHolder.scheduleView.setText(schedule);
                    listHolder.scheduleView.setVisibility(View.VISIBLE);
                }
            }
            // Cleared before loading so a reused row shows no stale image while the new thumbnail
            // arrives.
            listHolder.thumbView.setImageDrawable(null);
            imageLoader.loadUrl(channel.thumbnail, listHolder.thumbView);
        }
    }

    @Override
    public void handleMenuItem(MenuItem item) {
        // nothing
    }

    /**
     * Holds the views that onCreateViewHolder looks up once, so bindItem only sets values on them.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView scheduleView;
        public ImageView thumbView;
        public ProgressBar progressBar;
        public View overflowButton;

        public ChannelHolder(View itemView) {
            super(itemView);
        }
    }
}
