package app.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import app.home.holder.GenreViewHolder;

/**
 * Once the first genre label has been laid out, shows the holder's extra content view if that
 * label's last line is ellipsized, then stops listening.
 */
public class EllipsisLayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GenreViewHolder viewHolder;

    public EllipsisLayoutListener3(PersonDetailsFragment.PersonDetailsAdapter parentAdapter,
                                   GenreViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onGlobalLayout() {
        Layout l = viewHolder.labels.get(0).getLayout();
        // Before layout the label has no Layout; the listener stays registered and tries again on
        // the next layout pass.
        if (l != null)
        {
            // Removed before the check, so the check runs at most once per registration.
            viewHolder.labels.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int lines = l.getLineCount();

            // show the extra view when the last line of the first label is ellipsized
            if (lines > 0 && l.getEllipsisCount(lines - 1) > 0)
            {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
        }
    }
}
