/*
 * Starts a drag of one playlist row as soon as its handle is pressed. It uses the ItemTouchHelper
 * held by the adapter's fragment.
 */
package app.ui;

import android.view.MotionEvent;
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the initial press starts the drag; returning true consumes it, and every other
		// action returns false to pass through.
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			androidx.recyclerview.widget.ItemTouchHelper touchHelper = owner.fragment.itemTouchHelper;
			RecyclerView.ViewHolder holder = this.viewHolder;
			touchHelper.startDrag(holder);
			return true;
		}
		return false;
	}
}
