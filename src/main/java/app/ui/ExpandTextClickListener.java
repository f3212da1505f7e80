/*
 * Expands an album item's third label to its full text by lifting the line limit and the ellipsis,
 * then hides the clicked view.
 */
package app.ui;

import android.view.View;

public class ExpandTextClickListener implements View.OnClickListener {
    public final AlbumDetailFragment.ItemViewHolder holder;
    public ExpandTextClickListener(AlbumDetailFragment.ItemAdapter adapter, AlbumDetailFragment.ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        this.holder.labels.get(2).setMaxLines(Integer.MAX_VALUE);
        this.holder.labels.get(2).setEllipsize(null);
        view.setVisibility(View.GONE);
    }
}
