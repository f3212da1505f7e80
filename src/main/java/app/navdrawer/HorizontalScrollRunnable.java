package app.navdrawer;

import com.zendezo.fourhead.ui.HorizontalListView;

/**
 * Smoothly scrolls the list to the touch handler's target position.
 */
public final class HorizontalScrollRunnable implements Runnable {
    public final HorizontalListView.TouchHandler target;

    @Override
    public final void run() {
        HorizontalListView.TouchHandler touchHandler = this.target;
        // scrollStartX is read when this runs, not when it was created. The vertical position is always
        // 0.
        touchHandler.listView.smoothScrollTo(touchHandler.scrollStartX, 0);
    }

    public HorizontalScrollRunnable(HorizontalListView.TouchHandler touchHandler) {
        this.target = touchHandler;
    }
}
