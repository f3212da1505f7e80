/*
 * Base fragment for a grid of items loaded in the background. Subclasses supply the data through
 * fetchItems and getTotalCount, and the cell binding through a GridAdapter subclass. That adapter
 * must be passed to setAdapter before onCreateView runs, because the recycler view only receives
 * the adapter present at that point. refresh and loadItems run a BackgroundTask2 that records the
 * total count, fetches the items and copies them into items, the list the inner adapter reads.
 * Image fetchers registered through addObserver are paused or told to queue as the fragment
 * pauses, resumes, is hidden or loses its view.
 */
package app.navdrawer;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BackgroundTask;
import app.adapter.BackgroundTask2;
import app.image.NetworkImageFetcher;
import com.zendezo.fourhead.ui.VerticalRecyclerViewFastScroller;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class GridFragment<T, VH extends RecyclerView.ViewHolder> extends Fragment {
    public GridAdapter adapter;
    /**
     * Shared with GridAdapter, which reads its size and elements. loadItems replaces its contents
     * rather than the list itself.
     */
    public final List<T> items;
    /**
     * Set by forceReload and cleared when a load starts; onResume reloads while it is set.
     */
    public boolean reloadPending;
    public BackgroundTask2<Void, Void, List<T>> loadTask;
    /**
     * Adapter position to scroll back to after the next non-empty load, restored from the saved
     * state. A value of 0 means no restore.
     */
    public int lastVisiblePosition;
    /**
     * Total count seen when the last load started, written on the background thread. refresh
     * compares it with getTotalCount to decide whether the data is stale.
     */
    public long loadedTotal;
    public SuperRecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public int spanCount= 1;
    public int itemHeight;
    public int itemPadding;
    public int itemWidth;
    public int itemSpacing;
    public final List<NetworkImageFetcher> observers = new ArrayList<>();
    public GridFragment() {
        items = new ArrayList<>();
        new Handler();
    }
    public int getLayoutResId() {
        return com.zendezo.fourhead.R.layout.activity_generic_grid;
    }
    public abstract List<T> fetchItems();
    public abstract long getTotalCount();
    public void setItemLayoutParams(View v) {
        v.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, itemHeight+itemPadding));
    }

        public abstract void handleMenuItem(MenuItem item);
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            lastVisiblePosition= savedInstanceState.getInt("lastVisible");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view= inflater.inflate(getLayoutResId(), container, false);
        recyclerView= (SuperRecyclerView) view.findViewById(com.zendezo.fourhead.R.id.gridView);
        // spanCount must be set before the view is created. Later changes reach the spacing and
        // scroll logic but not the layout manager.
        layoutManager= new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Add spacing between the grid cells
        recyclerView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final RecyclerView.ViewHolder holder= parent.getChildViewHolder(view);
                final int position= (null != holder) ? holder.getAdapterPosition() : -1;
                // Spacing goes only between cells: a left offset for every column but the first, a
                // top offset for every row but the first. With spanCount 3, position 4 is column 1
                // of row 1 and gets both; position 2 gets left only. A holder without a position
                // gives -1, and -1 % 3 is -1 in Java, so no offset is added.
                if (0 < position % spanCount) {
                    outRect.left= itemSpacing;
                }
                if (spanCount <= position) {
                    outRect.top= itemSpacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        final VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(com.zendezo.fourhead.R.id.fastscroll);
        fastScroller.setRecyclerView(recyclerView.getRecyclerView());
        fastScroller.setRemoteDrawerHandle(getActivity().findViewById(com.zendezo.fourhead.R.id.remote_drawer_handle));
        fastScroller.setSectionIndexer(getSectionIndexer());
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){


            private boolean shouldHideScrollbar() {
                // Only grids that report more pages ever hide the standard scrollbar; the base
                // hasMorePages returns false.
                if (!GridFragment.this.hasMorePages() || null == items) {
                    return false;
                }
                // med is the number of visible positions minus one. With positions 10 to 20 on
                // screen it is 10, and 25 items exceed 20, so the fast scroller is used instead of
                // the scrollbar.
                int med = (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition());
                return items.size() > med * 2;
            }

            @Override
            public void onScrollStateChanged(RecyclerView scrolledView, int newState) {
                // 0 is the idle state. Once scrolling stops, the fast scroller hides 1200 ms later
                // unless its handle is being dragged; any earlier pending hide is removed first,
                // so only one is queued.
                if (newState == 0) {
                    // Scrolling stopped: schedule hiding the fast scroller
                    if (hasMorePages()) {
                        fastScroller.hideHandler.removeCallbacks(fastScroller.autoHideTask);
                        if (!fastScroller.dragging) {
                            fastScroller.hideHandler.postDelayed(fastScroller.autoHideTask, 1200L);
                        }
                    }
                } else {
                    final boolean hideScrollbar = shouldHideScrollbar();
                    recyclerView.getRecyclerView().setVerticalScrollBarEnabled(!hideScrollbar);
                    if (hideScrollbar) {
                        fastScroller.hideHandler.removeCallbacks(fastScroller.autoHideTask);
                        fastScroller.stopAnimation(fastScroller.animation);
                        fastScroller.showView(fastScroller);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                fastScroller.getOnScrollListener().onScrolled(scrolledView, dx, dy);
            }
        });
        return view;
    }

    public boolean hasMorePages() { return false; }

    /**
     * Called when the grid's view is shown or hidden inside its container; grids that reload on
     * showing override it.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != adapter) {
            // Holders are recycled and fetchers paused because the views they fill are gone;
            // onResume unpauses the fetchers.
            adapter.recycleAllHolders();
        }
        for (final NetworkImageFetcher fetcher : observers) {
            fetcher.paused= true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (final NetworkImageFetcher fetcher : observers) {
            // Sets queueWhileBusy on every fetcher. onResume and setUserVisibleHint clear it again
            // when the grid is visible.
            fetcher.queueWhileBusy= true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe to refresh is enabled only when a subclass returns a listener; otherwise it is
        // turned off.
        final SwipeRefreshLayout.OnRefreshListener refreshListener= getRefreshListener();
        if (null != refreshListener) {
            recyclerView.getSwipeToRefresh().setColorSchemeColors(getResources().getColor(com.zendezo.fourhead.R.color.appColorAccent),
                    getResources().getColor(com.zendezo.fourhead.R.color.red), getResources().getColor(com.zendezo.fourhead.R.color.green),
                    getResources().getColor(com.zendezo.fourhead.R.color.yellow));
            recyclerView.setRefreshListener(refreshListener);
        }
        else if (null != recyclerView) {
            recyclerView.getSwipeToRefresh().setEnabled(false);
        }
        // A pending forceReload always reloads; otherwise refresh reloads only when the data looks
        // stale.
        if (reloadPending) {
            loadItems();
        }
        else {
            refresh();
        }
        for (final NetworkImageFetcher fetcher : observers) {
            // A resumed grid that is not visible to the user keeps queueWhileBusy set.
            fetcher.queueWhileBusy= !getUserVisibleHint();
            fetcher.paused= false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the key that onActivityCreated reads back.
        outState.putInt("lastVisible", layoutManager.findFirstVisibleItemPosition());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetchers stop queueing only when isResumed() is true and the fragment is visible; any other case
        // sets queueing on.
        if (isResumed() && isVisibleToUser) {
            for (final NetworkImageFetcher fetcher : observers) {
                fetcher.queueWhileBusy= false;
            }
        }
        else {
            for (final NetworkImageFetcher fetcher : observers) {
                fetcher.queueWhileBusy= true;
            }
        }
    }

    public void refresh() {
        // A load that has not finished is restarted instead of waited for, since loadItems cancels
        // it.
        if (loadTask != null && BackgroundTask.TaskStatus.FINISHED != loadTask.status) {
            loadItems();
            return;
        }
        // Skips the fetch when items exist and the count recorded at the last load is at least the
        // current total. For example, 50 loaded against a total of 50 only redraws, while 50
        // against 52 reloads. An empty list always reloads.
        if (null != items && !items.isEmpty() && loadedTotal >= getTotalCount()) {
            // Data is already loaded and up to date: only redraw it
            adapter.notifyDataSetChanged();
        }
        else {
            loadItems();
        }
    }

    public final void loadItems() {
        if (loadTask != null && BackgroundTask.TaskStatus.FINISHED != loadTask.status) {
            loadTask.cancel(true);
        }
        loadTask= new BackgroundTask2<Void, Void, List<T>>(){
            @Override
            public List<T> doInBackground(final Void... params) {
                // The total is captured before fetching, so items added during the fetch raise
                // getTotalCount above loadedTotal and make the next refresh reload.
                loadedTotal= getTotalCount();
                return fetchItems();
            }

            @Override
            public void onPostExecute(final List<T> result) {
                // A null result leaves the grid unchanged; an empty result clears it.
                if (null != result && !result.isEmpty()) {
                    GridFragment.this.items.clear();
                    GridFragment.this.items.addAll(result);
                    // Notify the adapter that its whole data set changed
                    adapter.notifyDataSetChanged();
                    // The saved position is used once, with a 20 pixel offset, and then reset so
                    // later loads keep the current scroll.
                    if (0 < lastVisiblePosition) {
                        layoutManager.scrollToPositionWithOffset(lastVisiblePosition, 20);
                        lastVisiblePosition= 0;
                    }
                }
                else if (null != result) {
                    // The old size is read before clearing so that the removal notice covers every
                    // previous row.
                    final int prevCount= GridFragment.this.items.size();
                    GridFragment.this.items.clear();
                    // Notify the adapter that all previous items were removed
                    adapter.notifyItemRangeRemoved(0, prevCount);
                }
            }
        };
        // Cleared only when a load starts, so a forceReload made while isResumed() is false is carried out
        // by the next onResume.
        reloadPending= false;
        loadTask.executeOn(BackgroundTask.EXECUTOR);
    }

    public abstract class GridAdapter extends RecyclerView.Adapter<VH> {
        public final Set<VH> attachedHolders= new LinkedHashSet<>();

        public GridAdapter() {
            // Item ids are stable
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return (null != items) ? items.size() : 0;
        }

        @Override
        public long getItemId(final int position) {
            final T type= items.get(position);
            return getItemKey(type);
        }

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            T item= items.get(position);
            bindItem(holder, item);
            attachedHolders.add(holder);
        }

        public abstract void bindItem(final VH holder, final T item);

        /**
         * Used as the item id in getItemId, so it must differ between items.
         */
        public abstract long getItemKey(final T item);

        public void recycleAllHolders() {
            for (final VH holder : attachedHolders) {
                // onViewRecycled is called directly for each holder in attachedHolders, whether or
                // not the recycler view still shows it.
                onViewRecycled(holder);
            }
        }

        /**
         * Recycles the holders of an adapter about to be replaced, as setAdapter does.
         */
        public void release() {
            recycleAllHolders();
        }
    }

    public VerticalRecyclerViewFastScroller.SectionIndexer getSectionIndexer() {
        return null;
    }

    public void refreshIfAdded() {
        if (isResumed()) {
            refresh();
        }
    }

    public void forceReload() {
        reloadPending= true;
        if (isResumed()) {
            loadItems();
        }
    }

    public void setAdapter(final GridAdapter theAdapter) {
        GridAdapter previous = this.adapter;
        // Holders are recycled only when a different adapter replaces an existing one; setting the
        // same adapter again keeps them. The recycler view itself is not updated here.
        if (null != this.adapter && this.adapter != theAdapter) {
            previous.recycleAllHolders();
        }
        this.adapter= theAdapter;
    }

    public void addObserver(NetworkImageFetcher observer) {
        // The fetcher gets the item size current at the time of this call, so itemWidth and
        // itemHeight must already be set.
        observer.requestWidth= itemWidth;
        observer.requestHeight= itemHeight;
        observers.add(observer);
    }

    /**
     * Adds the grid's image fetcher; like addObserver, it takes the grid's item size.
     */
    public void setImageFetcher(NetworkImageFetcher fetcher) {
        addObserver(fetcher);
    }
}
