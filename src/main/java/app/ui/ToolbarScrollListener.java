package app.ui;

import android.view.ViewTreeObserver;

/**
 * On each scroll of the movie details, updates the toolbar and fanart for the new position and
 * loads the cards that came on screen.
 */
public final class ToolbarScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final MovieDetailsFragment host;

    public ToolbarScrollListener(MovieDetailsFragment host) {
        this.host = host;
    }

    @Override
    public final void onScrollChanged() {
        this.host.refreshScrollState();
        this.host.releaseOffscreenCards();
    }
}
