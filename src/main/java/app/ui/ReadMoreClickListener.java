/*
 * Expands the artist description that EllipsisLayoutListener found truncated, then hides the "Read
 * more" button that was clicked.
 */
package app.ui;

import android.view.View;

// OnClickListener that expands the ellipsized text and hides the clicked button.
public class ReadMoreClickListener implements View.OnClickListener {

	public final MusicArtistDetailsFragment.ItemViewHolder holder;

	public ReadMoreClickListener(MusicArtistDetailsFragment.ItemAdapter holder,
	                             MusicArtistDetailsFragment.ItemViewHolder entry) {
		this.holder = entry;
	}

	@Override
	public void onClick(View view) {
		// Removing the line cap and the ellipsis together shows the full text.
		holder.textViews.get(1).setMaxLines(Integer.MAX_VALUE);
		holder.textViews.get(1).setEllipsize(null);
		view.setVisibility(View.GONE);
	}
}
