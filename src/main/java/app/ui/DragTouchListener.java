package app.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// OnTouchListener for drag handles to initiate drag and drop.
public class DragTouchListener implements View.OnTouchListener {

	public final PlaylistFragment.PlaylistAdapter owner;
	public final PlaylistFragment.PlaylistItemHolder viewHolder;

	public DragTouchListener(PlaylistFragment.PlaylistAdapter owner, PlaylistFragment.PlaylistItemHolder viewHolder) {
		this.owner = owner;
		this.viewHolder = viewHolder;
	}

	/**
	 * Starts a drag only on ACTION_DOWN and consumes that event; every other action returns false
	 * so the view handles it as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			androidx.recyclerview.widget.ItemTouchHelper touchHelper = owner.fragment.itemTouchHelper;
			RecyclerView.ViewHolder holder = this.viewHolder;
			// The drag flags are the 0xff0000 part of the movement flags
			if ((touchHelper.m.d(touchHelper.r, holder) & 0xff0000) == 0) {
				Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
			} else if (holder.itemView.getParent() != touchHelper.r) {
				Log.e("ItemTouchHelper",
						"Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
			} else {
				// Any earlier velocity tracker is recycled and replaced, and both float fields are
				// reset to zero, so no state from a previous gesture carries into this drag.
				VelocityTracker tracker = touchHelper.t;
				if (tracker != null) {
					tracker.recycle();
				}
				touchHelper.t = VelocityTracker.obtain();
				touchHelper.i = 0.0F;
				touchHelper.h = 0.0F;
				touchHelper.r(holder, 2);
			}
			return true;
		}
		return false;
	}
}
