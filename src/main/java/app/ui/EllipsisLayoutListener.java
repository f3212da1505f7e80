/*
 * Shows the artist's "Read more" button once the description text has been laid out and its last
 * line turns out to be cut short.
 */
package app.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

// OnGlobalLayoutListener that shows the "Read more" button if the text is ellipsized.
public class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final MusicArtistDetailsFragment.ItemViewHolder holder;

	public EllipsisLayoutListener(MusicArtistDetailsFragment.ItemAdapter holder,
	                              MusicArtistDetailsFragment.ItemViewHolder entry) {
		this.holder = entry;
	}

	@Override
	public void onGlobalLayout() {
		// Text view 1 is the description that ReadMoreClickListener later expands.
		Layout layout = holder.textViews.get(1).getLayout();
		if (layout != null) {
			// The listener unregisters itself only once a layout exists, so a null layout leaves
			// it waiting for the next layout pass.
			holder.textViews.get(1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
			int pos = layout.getLineCount();
			// Only the last line is checked, since truncation at maxLines puts the ellipsis there;
			// an empty layout (0 lines) never shows the button.
			if (pos > 0 && layout.getEllipsisCount(pos - 1) > 0) {
				holder.moreButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
