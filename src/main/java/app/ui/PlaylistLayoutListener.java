package app.ui;

import android.view.View;

/**
 * Tells the playlist when its view appears or disappears, as the panel holding it opens or
 * closes: a view laid out with a height is shown, one laid out without is hidden.
 */
public class PlaylistLayoutListener implements View.OnLayoutChangeListener {
    public final PlaylistFragment host;

    public PlaylistLayoutListener(PlaylistFragment host) {
        this.host = host;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        boolean visible = bottom > top;
        if (visible != (oldBottom > oldTop)) {
            host.onVisibilityChanged(visible);
        }
    }
}
