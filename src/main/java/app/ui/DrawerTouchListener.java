/*
 * Toggles the end-side drawer of the owner's activity on each touch-down on the attached view: an
 * open drawer is closed, otherwise openRemoteDrawer is called. Every event then still reaches the
 * view itself.
 */
package app.ui;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

public final class DrawerTouchListener implements View.OnTouchListener {
    public final MainActivity2.DrawerListener owner;

    public DrawerTouchListener(MainActivity2.DrawerListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MainActivity2.DrawerListener owner = this.owner;
        int i = event.getAction();

        // Keep the parent from intercepting the touch events of this view
        v.getParent().requestDisallowInterceptTouchEvent(true);

        if ((i & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            if (owner.activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                owner.activity.drawerLayout.closeDrawer(Gravity.END);
            } else {
                owner.activity.openRemoteDrawer();
            }
        }

        // Forwarding keeps the view's own press handling working, and returning true claims the
        // rest of the gesture for this view.
        v.onTouchEvent(event);
        return true;
    }
}
