/*
 * Fetches the next page in the background and appends only results the fragment does not already
 * hold. Once the page counter passes the total page count, it detaches the more-listener. The
 * fragment then refreshes on the main thread.
 */
package app.ui;

import app.adapter.BackgroundTask;

import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;

import java.util.List;

public class LoadMoreTask
extends BackgroundTask<Void, Void, Void> {
    public final LoadMoreListener listener;

    @Override
    public Void doInBackground(Void ... params) {
        LoadMoreTask loadMoreTask;
        List<GetTvShowListResponse.TvShowResult> results = this.listener.fragment.fetchShows();
        // Entries equal to ones already held are dropped, so a show listed on two pages appears
        // once.
        results.removeAll(this.listener.fragment.shows);
        this.listener.fragment.shows.addAll(results);
        TvShowsTmdbGridFragment tvShowsTmdbGridFragment = this.listener.fragment;
        // Stop asking for more once the last page was loaded
        if (tvShowsTmdbGridFragment.currentPage > tvShowsTmdbGridFragment.totalPages) {
            loadMoreTask = this;
        } else {
            return null;
        }
        // Reached only when currentPage > totalPages; for example, after page 5 of 5, currentPage
        // is 6. A failed fetch changes neither value.
        loadMoreTask.listener.recyclerView.setOnMoreListener(null);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        this.listener.fragment.refreshIfAdded();
    }

    public LoadMoreTask(LoadMoreListener loadMoreListener) {
        this.listener = loadMoreListener;
    }
}
