/*
 * A vertical fast-scroll bar for a RecyclerView laid out by a GridLayoutManager. The scroll
 * listener moves the handle to match the first visible row, and dragging the handle scrolls the
 * list to the matching row and shows a section name from a SectionIndexer. It shares the screen
 * edge with a remote drawer handle: a press on the scroll handle slides that handle out and the
 * scroller in, and 1.2 s after release autoHideTask reverses this. setRecyclerView and
 * setRemoteDrawerHandle must be called before touches arrive, and the listener from
 * getOnScrollListener must be added to the list for scroll tracking.
 */
package com.zendezo.fourhead.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.ui.MainActivity2;
import api.couchpotato.MediaUtils;
import app.navdrawer.ScrollerAlphaListener;
import app.navdrawer.ScrollerFadeListener;

public class VerticalRecyclerViewFastScroller extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    public final Handler hideHandler = new Handler();
    public final Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            slideOut(VerticalRecyclerViewFastScroller.this);

            // The view must live in a MainActivity2, or this cast throws ClassCastException.
            MainActivity2 activity = (MainActivity2)getContext();

            // This is an identity comparison: the tag must be the Boolean.TRUE instance, which an
            // autoboxed true is.
            if (remoteDrawerHandle.getTag(com.zendezo.fourhead.R.id.tag_view_enabled) == Boolean.TRUE) {
                // When isDrawerOpen(Gravity.END) is true, the handle is placed at once, shifted left by
                // right_drawer_width, without animating.
                if (!activity.drawerLayout.isDrawerOpen(Gravity.END))
                    slideIn(remoteDrawerHandle);
                else {
                    final int drawerWidth = getResources().getDimensionPixelSize(com.zendezo.fourhead.R.dimen.right_drawer_width);
                    remoteDrawerHandle.setTranslationX(-drawerWidth);
                    remoteDrawerHandle.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    public final View scrollBar;
    public final View scrollHandle;
    public final TextView sectionIndicatorText;
    public View remoteDrawerHandle;
    public final float indicatorOffset;
    /**
     * True from a press on the handle until release or cancel; while it is set, list scrolling
     * does not move the handle.
     */
    public boolean dragging;
    public RecyclerView recyclerView;
    public SectionIndexer sectionIndexer;
    public RecyclerView.OnScrollListener scrollListener;

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutResourceId(), this, true);
        scrollBar = findViewById(com.zendezo.fourhead.R.id.scroll_bar);
        scrollHandle = findViewById(com.zendezo.fourhead.R.id.scroll_handle);
        sectionIndicatorText = findViewById(com.zendezo.fourhead.R.id.scroll_section_indicator_text);
        // 24 dp in pixels sets the width of the touch strip at the handle's right edge; it is 72
        // px at density 3.
        indicatorOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        setOnTouchListener(new ScrollTouchListener());
    }

    public final void slideOut(final View view) {
        // Animates translationX from its current value to the view's width, moving the view right
        // by its own width over 400 ms.
        final ValueAnimator remoteHandleSlideOut = ObjectAnimator.ofFloat(view.getTranslationX(), view.getWidth());
        remoteHandleSlideOut.setInterpolator(new FastOutSlowInInterpolator());
        remoteHandleSlideOut.setDuration(400);
        remoteHandleSlideOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                view.setTranslationX(val);
            }
        });
        remoteHandleSlideOut.start();
        // Only the scroller's own slide-out is kept, so the next press can cancel it; the drawer
        // handle's slide-out is not tracked.
        if (view == this) animation = remoteHandleSlideOut;
    }

    public void setHandlePosition(float position) {
        final float minY = scrollBar.getY();
        final float maxY = scrollBar.getY() + scrollBar.getHeight() - scrollHandle.getHeight();
        // Position is scaled by maxY alone and then clamped to [minY, maxY]. With the bar at y
        // 100, height 1000 and a 100 px handle, maxY is 1000, so 0.5 gives 500 and 0.05 gives 50,
        // clamped to 100.
        float val = Math.max(minY, Math.min(position * maxY, maxY));
        scrollHandle.setY(val);
    }

    public final void slideIn(final View view) {
        final ValueAnimator remoteHandleSlideIn = ObjectAnimator.ofFloat(view.getTranslationX(), 0f);
        remoteHandleSlideIn.setInterpolator(new FastOutSlowInInterpolator());
        remoteHandleSlideIn.setDuration(250);
        remoteHandleSlideIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float)animation.getAnimatedValue();
                view.setTranslationX(val);
                view.setVisibility(View.VISIBLE);
            }
        });
        remoteHandleSlideIn.start();
    }

    /**
     * Returns null and leaves the label unchanged when no indexer is set.
     */
    public String updateSectionIndicator() {
        String sectionName = null;

        if (sectionIndexer != null) {
            sectionName = sectionIndexer.getSectionName(getFirstVisiblePosition());
            sectionIndicatorText.setText(sectionName);
        }

        return sectionName;
    }

    public int getFirstVisiblePosition() {
        // Assumes a GridLayoutManager; any other layout manager makes the cast throw.
        GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        // Built once and cached, so each call returns the same listener, which can then be removed
        // by that reference.
        if (scrollListener == null)
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    float relativePos;
                    final GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                    // This is -1 when no item is fully visible; with more than one item per row,
                    // the formula below truncates -1 / itemsPerRow to 0.
                    final int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition == 0)
                        // first item
                        relativePos = 0f;
                    else {
                        final int itemCount = recyclerView.getAdapter().getItemCount();
                        final int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // A fully visible last item pins the handle at the bottom.
                        if (lastVisibleItemPosition == itemCount - 1)
                            // last item
                            relativePos = 1f;
                        else {
                            final int itemsPerRow = layoutManager.getSpanCount();
                            final int totalRows = (int)Math.ceil((float)itemCount / itemsPerRow);
                            // Row of the first visible item over the row count: 101 items at 4 per
                            // row make 26 rows, and item 48 sits in row 12, giving about 0.46.
                            // This branch stays below 1.
                            relativePos = (firstVisibleItemPosition / itemsPerRow) / (float)totalRows;
                        }
                    }

                    if (!dragging)
                        setHandlePosition(relativePos);
                }
            };

        return scrollListener;
    }

    public int getLayoutResourceId() {
        return com.zendezo.fourhead.R.layout.comp_recyclerview_fastscroller;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRemoteDrawerHandle(View view) {
        this.remoteDrawerHandle = view;
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public abstract static class SectionIndexer {
        /**
         * Age is in milliseconds and whole days are truncated. Up to 1 day, including 0 and
         * negatives, reads 1 day; under 15 days shows days; under 52 days shows rounded weeks, so
         * 15 days gives 2 wk. Beyond that, months are rounded, and 12 or more become rounded
         * years: 345 days gives 12 months, so 1 yr., while 330 days gives 11 mo.
         */
        public String formatRelativeAge(long age) {
            final long ageInDays = age / 86400000l; // 24 * 60 * 60 * 1000l
            final int months;
            final String result;
            if (ageInDays <= 1)
                result = "1 day";
            else if (ageInDays < 15)
                result = ageInDays + " days";
            else if (ageInDays < 52) // weeks
                result = (int)Math.round(ageInDays / 7.0) + " wk.";
            else {
                months = (int)Math.round(ageInDays / 30.0);
                if (months > 11)
                    result = (int)Math.round(months / 12.0) + " yr.";
                else
                    result = months + " mo.";
            }
            return result;
        }

        /**
         * Receives the first visible adapter position and returns its label. A result that
         * MediaUtils.isBlank accepts keeps the label from fading in on a press.
         */
        public abstract String getSectionName(int pos);
    }

    public class ScrollTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Masking removes the pointer index; pointer down and up events keep their own codes
            // and fall into default.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Hit area: x past the handle's right edge less indicatorOffset, and y from
                    // half a handle height above its top to half below its bottom. A 100 px handle
                    // at y 500 accepts y 450 to 650.
                    final float xMin = scrollHandle.getX() + scrollHandle.getWidth() - indicatorOffset;
                    final float yMin = scrollHandle.getY() - scrollHandle.getHeight() / 2f;
                    final float yMax = scrollHandle.getY() + 1.5f * scrollHandle.getHeight();

                    if (event.getX() > xMin && event.getY() >= yMin && event.getY() <= yMax) {
                        ViewParent parent = view.getParent();
                        // Keeps ancestors from intercepting the rest of the gesture while
                        // dragging.
                        parent.requestDisallowInterceptTouchEvent(true);
                        // Cancels a pending auto-hide and the scroller's own slide-out before
                        // sliding the scroller back in.
                        hideHandler.removeCallbacks(autoHideTask);
                        stopAnimation(animation);
                        slideOut(remoteDrawerHandle);
                        slideIn(VerticalRecyclerViewFastScroller.this);

                        if (sectionIndexer != null) {
                            if (!MediaUtils.isBlank(updateSectionIndicator())) {
                                final ValueAnimator sectionIndicatorAnimator = ObjectAnimator.ofFloat(sectionIndicatorText.getAlpha(), 1.0f);
                                sectionIndicatorAnimator.setInterpolator(new FastOutSlowInInterpolator());
                                sectionIndicatorAnimator.setDuration(250);
                                sectionIndicatorAnimator.addUpdateListener(new ScrollerAlphaListener(VerticalRecyclerViewFastScroller.this));
                                sectionIndicatorAnimator.start();
                            }
                        }
                        dragging = true;
                        return true;
                    }
                    else {
                        // Returning false lets presses outside the handle reach other views.
                        dragging = false;
                        return false;
                    }
                }

                // Covers moves and every other action not listed; its place in the switch does not
                // affect matching.
                default:
                    if (dragging) {
                        float location = event.getY();
                        final float minY = scrollBar.getY();
                        final float maxY = scrollBar.getY() + scrollBar.getHeight() - scrollHandle.getHeight();
                        float relativePos;
                        if (location <= minY)
                            relativePos = 0f;
                        else if (location >= maxY)
                            relativePos = 1f;
                        else
                            relativePos = location / maxY;

                        // Jumps to the start of a row. For 101 items at 4 per row, 100 / 4 =
                        // 25 rows; 0.5 truncates to row 12, giving item 48.
                        final GridLayoutManager lm = (GridLayoutManager)recyclerView.getLayoutManager();
                        final int topItemOffset = (int)((recyclerView.getAdapter().getItemCount() - 1) / lm.getSpanCount() * relativePos)
                                                  * lm.getSpanCount();
                        recyclerView.scrollToPosition(topItemOffset);
                        updateSectionIndicator();

                        setHandlePosition(relativePos);
                        return true;
                    }
                    else
                        return false;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Clears an earlier pending hide so that this release schedules one, 1200 ms
                    // later.
                    hideHandler.removeCallbacks(autoHideTask);

                    if (!dragging)
                        hideHandler.postDelayed(autoHideTask, 1200);

                    // Fades the label out over 400 ms from its current alpha; this case returns
                    // true even without a drag.
                    final ValueAnimator sectionIndicatorAnimator = ObjectAnimator.ofFloat(sectionIndicatorText.getAlpha(), 0f);
                    sectionIndicatorAnimator.setInterpolator(new FastOutSlowInInterpolator());
                    sectionIndicatorAnimator.setDuration(400);
                    sectionIndicatorAnimator.addUpdateListener(new ScrollerFadeListener(VerticalRecyclerViewFastScroller.this));
                    sectionIndicatorAnimator.start();

                    return true;
            }
        }
    }

    /**
     * The scroller's own running slide-out, which scrolling cancels before showing it again.
     */
    public ValueAnimator animation;

    /**
     * Accepts null, so animation can be passed before any slide-out has run.
     */
    public void stopAnimation(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Shows the view at once at offset 0.
     */
    public void showView(View view) {
        // Undoes any slideOut offset at once, without slideIn's 250 ms animation.
        view.setTranslationX(0f);
        view.setVisibility(View.VISIBLE);
    }
}
