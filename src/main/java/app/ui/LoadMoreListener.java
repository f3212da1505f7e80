/*
 * Starts a LoadMoreTask on the shared executor when the SuperRecyclerView asks for more items. The
 * task is stored in the fragment's loadTask so that a later request can see whether a load is
 * still running.
 */
package app.ui;

import app.adapter.BackgroundTask2;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.malinskiy.superrecyclerview.OnMoreListener;

public class LoadMoreListener
implements OnMoreListener {
    public final TvShowsTmdbGridFragment fragment;
    public final SuperRecyclerView recyclerView;

    public LoadMoreListener(TvShowsTmdbGridFragment tvShowsTmdbGridFragment, SuperRecyclerView superRecyclerView) {
        this.fragment = tvShowsTmdbGridFragment;
        this.recyclerView = superRecyclerView;
    }

    @Override
    public void onMoreAsked(int maxLastVisiblePosition, int lastVisibleItemPosition, int currentFirstVisibleItem) {
        // Only one page load runs at a time
        if (this.fragment.loadTask == null || this.fragment.loadTask.status == BackgroundTask2.TaskStatus.FINISHED) {
            // A new task is built for each load, and a finished one is replaced rather than rerun.
            this.fragment.loadTask = new LoadMoreTask(this);
            this.fragment.loadTask.execute(BackgroundTask2.sharedExecutor, new Void[0]);
        }
    }
}
