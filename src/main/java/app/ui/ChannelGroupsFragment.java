/*
 * Lists PVR channel groups in a single-column grid, loaded by a single JSON-RPC request on a
 * background executor. GridFragment calls fetchItems, which starts the task when nothing is loaded
 * or loading and returns the stored list; that list stays null until onPostExecute fills it.
 * onPostExecute then swaps the progress indicator for the empty view if needed and asks for a
 * refresh. groupsTask and channelGroups are the shared state that keeps a second request from
 * starting, and onDestroyView cancels a running task. Each row shows a group's label and gets a
 * click listener bound to that group.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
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
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcPvrChannelGroup;
import com.zendezo.fourhead.xbmc.response.GetPvrChannelGroupsResponse;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupsFragment extends GridFragment<XbmcPvrChannelGroup, ChannelGroupsFragment.GroupViewHolder> implements PopupMenu.OnMenuItemClickListener {
    public List<XbmcPvrChannelGroup> channelGroups;
    public View emptyView;
    /**
     * Non-null only while a request is running; onPostExecute and onDestroyView clear it.
     */
    public BackgroundTask<Void, Void, List<XbmcPvrChannelGroup>> groupsTask;
    public View progressView;

    public class GroupAdapter extends GridFragment<XbmcPvrChannelGroup, GroupViewHolder>.GridAdapter {
        public final ChannelGroupsFragment fragment = ChannelGroupsFragment.this;
        public GroupAdapter() {
            super();
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Activity activity = ChannelGroupsFragment.this.getActivity();
            GroupViewHolder holder = null;
            if (activity != null) {
                View view = activity.getLayoutInflater().inflate(R.layout.activity_pvr_channel_group, parent, false);
                holder = new GroupViewHolder(view);
                holder.titleView = (TextView) view.findViewById(R.id.title);
            }
            return holder;
        }

        @Override
        public void onViewRecycled(GroupViewHolder viewHolder) {
        }

        @Override
        public long getItemKey(XbmcPvrChannelGroup item) {
            // The channel group id is the item key, so the fallback group is keyed -1.
            return ((XbmcPvrChannelGroup) item).channelGroupId;
        }

        @Override
        public void bindItem(GroupViewHolder viewHolder, XbmcPvrChannelGroup item) {
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            XbmcPvrChannelGroup group = (XbmcPvrChannelGroup) item;
            holder.titleView.setText(MediaUtils.stripColorTags(group.label));
            // A fresh listener is set on each bind, so a recycled row always targets the group it
            // now shows.
            holder.itemView.setOnClickListener(new ChannelGroupClickListener(this, group));
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // A single column.
        this.spanCount = 1;
        GroupAdapter newAdapter = new GroupAdapter();
        GridFragment<XbmcPvrChannelGroup, GroupViewHolder>.GridAdapter gridAdapter = this.adapter;
        // An adapter left from an earlier onCreate has all its holders recycled before it is
        // replaced.
        if (gridAdapter != null && gridAdapter != newAdapter) {
            gridAdapter.recycleAllHolders();
        }
        this.adapter = newAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.emptyView = v.findViewById(R.id.empty);
        this.progressView = v.findViewById(R.id.progress_circular);
        // The progress indicator shows and the empty message stays hidden until the first load
        // finishes.
        this.emptyView.setVisibility(8);
        this.progressView.setVisibility(0);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After cancelling, if no list was stored, both fields are null, so the next fetchItems
        // starts a new request.
        BackgroundTask<Void, Void, List<XbmcPvrChannelGroup>> backgroundTask = this.groupsTask;
        if (backgroundTask != null) {
            backgroundTask.cancel(true);
            this.groupsTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity2 activity = (MainActivity2) getActivity();
        if (activity != null) {
            activity.refreshBars();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public long getTotalCount() {
        return System.currentTimeMillis();
    }

    @Override
    public List<XbmcPvrChannelGroup> fetchItems() {
        // A request starts only when none is running and no list is stored; until the result
        // arrives this method returns null.
        if (this.groupsTask == null && this.channelGroups == null) {
            this.groupsTask = new BackgroundTask<Void, Void, List<XbmcPvrChannelGroup>>() {
                @Override
                public List<XbmcPvrChannelGroup> doInBackground(Void... voids) {
                    // The "type" argument is sent as the request parameter.
                    String groupType = ChannelGroupsFragment.this.getArguments().getString("type");
                    GetPvrChannelGroupsResponse response = (GetPvrChannelGroupsResponse) new XbmcJsonRpcRequest(R.string.xbmc_rest_pvr_get_channel_groups, GetPvrChannelGroupsResponse.class).execute(groupType);
                    List<XbmcPvrChannelGroup> channelGroups = response.result.channelGroups;
                    if (channelGroups != null && !channelGroups.isEmpty()) {
                        return channelGroups;
                    }
                    // Fall back to a single "all channels" group
                    List<XbmcPvrChannelGroup> channelGroups2 = new ArrayList<>();
                    XbmcPvrChannelGroup group = new XbmcPvrChannelGroup();
                    group.channelGroupId = -1;
                    group.label = "All Channels";
                    channelGroups2.add(group);
                    return channelGroups2;
                }

                @Override
                public void onPostExecute(List<XbmcPvrChannelGroup> result) {
                    super.onPostExecute(result);
                    // Cleared first, so a later fetchItems sees the task as finished.
                    ChannelGroupsFragment.this.groupsTask = null;
                    // A null result is stored as an empty list, so channelGroups is non-null after
                    // any load and the empty view appears.
                    if (result == null) {
                        ChannelGroupsFragment.this.channelGroups = new ArrayList();
                    } else {
                        ChannelGroupsFragment.this.channelGroups = result;
                    }
                    ChannelGroupsFragment.this.emptyView.setVisibility(ChannelGroupsFragment.this.channelGroups.isEmpty() ? 0 : 8);
                    ChannelGroupsFragment.this.progressView.setVisibility(8);
                    ChannelGroupsFragment.this.refreshIfAdded();
                }
            };
            this.groupsTask.executeOnExecutor(BackgroundTask2.EXECUTOR, new Void[0]);
        }
        return this.channelGroups;
    }

    @Override
    public boolean hasMorePages() {
        return true;
    }

    @Override
    public void handleMenuItem(MenuItem item) {
    }
}
