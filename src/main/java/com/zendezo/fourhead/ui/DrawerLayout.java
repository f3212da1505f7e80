package com.zendezo.fourhead.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;


/**
 * Drawer layout that still lets multi-touch events through while a child has disallowed
 * intercepting touch events
 */
public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public boolean interceptDisallowed = false;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // for multi-touch events while interception is disallowed, allow it again for the
        // duration of the dispatch and restore the disallowed state afterwards
        if (ev.getPointerCount() <= 1 || !interceptDisallowed) return super.dispatchTouchEvent(ev);
        requestDisallowInterceptTouchEvent(false);
        boolean res = super.dispatchTouchEvent(ev);
        // This call also goes through the override, so interceptDisallowed is true again once the
        // dispatch returns.
        requestDisallowInterceptTouchEvent(true);
        return res;
    }

    /**
     * The flag is recorded before the request is passed on, so dispatchTouchEvent can tell whether
     * interception is currently disallowed.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

}
