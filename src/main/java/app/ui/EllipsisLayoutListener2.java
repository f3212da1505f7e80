/*
 * Waits until an album item's third label has a layout, then shows the item's action button if the
 * label's last line is ellipsized.
 */
package app.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

public class EllipsisLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlbumDetailFragment.ItemViewHolder holder;

    public EllipsisLayoutListener2(AlbumDetailFragment.ItemAdapter parent, AlbumDetailFragment.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGlobalLayout() {
        Layout myl = this.holder.labels.get(2).getLayout();
        // The layout is null until the text has been measured, so the listener stays registered
        // and tries again on the next layout pass.
        if (myl == null) {
            return;
        }

        // Removing the listener once a layout exists makes the ellipsis check run only once.
        this.holder.labels.get(2).getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int lines = myl.getLineCount();
        if (lines > 0) {
            if (myl.getEllipsisCount(lines - 1) > 0) {
                this.holder.actionButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
