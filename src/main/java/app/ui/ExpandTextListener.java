/*
 * On click, lets the holder's first label show its full text with no line limit or ellipsis, then
 * hides the holder's content view.
 */
package app.ui;

import android.view.View;

import app.home.holder.GenreViewHolder;

public final class ExpandTextListener implements View.OnClickListener {
	public final GenreViewHolder holder;

	public ExpandTextListener(GenreViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		holder.labels.get(0).setMaxLines(Integer.MAX_VALUE);
		holder.labels.get(0).setEllipsize(null); // remove ellipsize
		holder.contentView.setVisibility(View.GONE);
	}
}
