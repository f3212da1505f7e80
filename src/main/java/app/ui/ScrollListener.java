/*
 * On every scroll change of an episode details fragment, counts a pending load and posts the
 * fragment's load runnable 300 ms later when a loading counter is set, then always animates views
 * in.
 */
package app.ui;

import android.view.ViewTreeObserver;

import app.adapter.PendingCounter;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final TvShowEpisodeDetailsFragment host;

    public ScrollListener(TvShowEpisodeDetailsFragment host) {
        this.host = host;
    }

    @Override
    public final void onScrollChanged() {
        TvShowEpisodeDetailsFragment fragment = this.host;
        PendingCounter counter = fragment.loadingListener;
        if (counter != null) {
            counter.increment();
            fragment.handler.postDelayed(fragment.loadRunnable, 300);
        }
        fragment.animateInViews();
    }
}
