/*
 * Extends the platform ScrollView so that each scroll change, once a listener is set, drives the
 * fanart parallax and action bar alpha updates of a ScrollFanartFragment, passing this view to
 * both.
 */
package com.zendezo.fourhead.util;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.ScrollFanartFragment;

public class ScrollView extends android.widget.ScrollView {
    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView v, int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener listener = null;

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Any listener set here has to be a ScrollFanartFragment.ScrollListener for this cast
            // to succeed; the listener's own onScrollChanged is never called, and its fragment is
            // updated directly instead.
            ScrollFanartFragment.ScrollListener scrollListener = (ScrollFanartFragment.ScrollListener) listener;
            scrollListener.fragment.updateFanartParallax(this);
            scrollListener.fragment.updateActionBarAlpha(this);
        }
    }

    public void setScrollViewListener(OnScrollChangedListener l) {
        listener = l;
    }
}
