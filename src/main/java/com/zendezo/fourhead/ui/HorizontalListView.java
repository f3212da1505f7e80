package com.zendezo.fourhead.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.R;

import app.image.AppImageFetcher;
import app.navdrawer.BaseImageView;
import app.navdrawer.HorizontalScrollRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Horizontal scroll view that only inflates the item views needed near the current scroll
 * position, recycles them in the process and snaps scrolling to item widths.
 */
public class HorizontalListView extends HorizontalScrollView {

    public HorizontalAdapter adapter;
    // container LinearLayout into which the item views are inserted manually
    public LinearLayout container;
    /**
     * Installed in the constructor, so snapping runs for every touch on this view.
     */
    public OnTouchListener touchListener = new TouchHandler();

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // enable child inflation animations
        container.setLayoutTransition(new LayoutTransition());
        // This is the same margin that computeItemWidth subtracts from both sides of the screen.
        int margin = getResources().getDimensionPixelSize(R.dimen.details_margin_sides);
        container.setPadding(margin, 0, margin, 0);
        container.setOrientation(LinearLayout.HORIZONTAL);
        setOnTouchListener(touchListener);
        // All item views go inside this single child rather than directly into the scroll view.
        addView(container);
    }

    /**
     * Screen width minus both side margins, divided by the ratio. For example, 1080 px, a 32 px
     * margin and ratio 2.5 give (1080 - 64) / 2.5 = 406. The (ratio - 1) * 0 term is always zero.
     */
    public static int computeItemWidth(Context context, float ratio) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int detailsSideMargin = context.getResources().getDimensionPixelSize(R.dimen.details_margin_sides);
        return (int)((metrics.widthPixels - detailsSideMargin * 2
                - (ratio - 1) * 0) / ratio);
    }

    /**
     * Multiplying before dividing keeps integer precision: 1000 becomes 750, but 1 becomes 0.
     */
    @Override
    public void fling(int velocityX) {
        // attenuate flings a bit
        super.fling(velocityX * 3 / 4);
    }

    public HorizontalAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // The adapter must be set before the view first scrolls, because this dereferences it
        // unconditionally.
        adapter.loadImagesNear(scrollX);
    }

    public void setAdapter(HorizontalAdapter adapter) {
        this.adapter = adapter;
        // The adapter inserts and removes item views in this container directly.
        adapter.container = container;
    }

    public class TouchHandler implements OnTouchListener {
        public final HorizontalListView listView = HorizontalListView.this;
        private DisplayMetrics displayMetrics;
        public int scrollStartX;
        private long touchStartTime;
        private int marginSize;

        TouchHandler() {

        }

        @Override public boolean onTouch(View view, MotionEvent event) {
            if (displayMetrics == null) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
            }
            // A margin that resolves to 0 is read again on every touch.
            if (marginSize == 0) marginSize = getResources().getDimensionPixelSize(R.dimen.margin_m);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    int dx = getScrollX() - scrollStartX;
                    // touchStartTime is 0 when no MOVE arrived since the last UP. A gesture also
                    // counts as quick when UP comes within 200 ms of its first MOVE.
                    boolean wasTap = touchStartTime == 0 || (System.currentTimeMillis() - touchStartTime < 200);
                    // A quick swipe longer than marginSize pages by visibleRatio items from the
                    // start position. Anything else snaps to the nearest item boundary.
                    if (wasTap && Math.abs(dx) > marginSize) {
                        float itemShift = dx > 0
                                ? adapter.getVisibleRatio() : dx < 0 ? -adapter.getVisibleRatio() : 0;
                        // Example: visibleRatio 2.5, itemWidth 400 and dx > 0 move the target by
                        // +1000 px.
                        scrollStartX += itemShift * adapter.getItemWidth();
                    } else {
                        // Snapping ignores container padding. With itemWidth 400, scroll 1150
                        // gives delta 350 (over 200) and snaps to 1200; scroll 900 gives delta 100
                        // and snaps to 800.
                        int delta = getScrollX() % adapter.getItemWidth();
                        if (delta > adapter.getItemWidth() / 2) {
                            scrollStartX = getScrollX() + adapter.getItemWidth() - delta;
                        } else {
                            scrollStartX = getScrollX() - delta;
                        }
                    }
                    // Posted, so it runs after this touch event has been processed.
                    post(new HorizontalScrollRunnable(this));
                    adapter.layoutItems(scrollStartX);
                    // Reset so the next gesture's first MOVE starts a new timer.
                    touchStartTime = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchStartTime == 0) touchStartTime = System.currentTimeMillis();
                    break;
            }
            // Returning false lets HorizontalScrollView still handle the event itself.
            return false;
        }
    }

    /**
     * items holds the bound items, and items.get(i) is shown by container child i. allItems is the
     * full dataset. setItems and layoutItems keep the two lists in the same order.
     */
    public static abstract class HorizontalAdapter<VH extends HorizontalViewHolder, T> {

        public ArrayList<T> items = new ArrayList<>();
        public ArrayList<T> allItems = new ArrayList<>();
        public final Context context;
        public final AppImageFetcher imageLoader;
        public final LayoutInflater inflater;
        public final float visibleRatio;
        public final int itemWidth;
        public final ViewGroup.LayoutParams itemLayoutParams;
        public final DisplayMetrics displayMetrics;
        public final ArrayList<BaseImageView> attachedViews = new ArrayList<>();
        public final Set<BaseImageView> pendingViews = new HashSet<>();
        public final LinkedList<HorizontalViewHolder> recycledViews = new LinkedList<>();
        public LinearLayout container;

        public HorizontalAdapter(Context context, AppImageFetcher imageLoader) {
            this.context = context;
            // These overrides run before subclass fields are initialized, so they must not depend
            // on subclass instance state.
            visibleRatio = getVisibleRatio();
            itemWidth = getItemWidth();
            this.imageLoader = imageLoader;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            inflater = LayoutInflater.from(context);
            // Every item view shares these layout params, so all items have the same fixed size.
            itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, getItemHeight());
        }

        /**
         * Attach an image view to a view holder so we can keep track of them and be able to load
         * images for views that are in proximity only
         */
        public void attachView(HorizontalViewHolder viewHolder, BaseImageView imageView) {
            // The tag lets loadImagesNear find the holder's offsetX from the image view.
            imageView.setTag(R.id.tag_view_holder, viewHolder);
            // Removing before adding keeps a single entry per view and moves it to the end.
            attachedViews.remove(imageView);
            attachedViews.add(imageView);
        }

        /**
         * Clears every view refreshed since the last cancel, then forgets them.
         */
        public void cancelPendingImages() {
            for (ImageView imageView : pendingViews) {
                // clear the images of the views whose loading has been started
                imageView.setImageBitmap(null);
            }
            pendingViews.clear();
        }

        /**
         * Bind a view holder to a data item
         */
        public abstract void bindItem(VH holder, AppImageFetcher imageLoader, T item);

        /**
         * Create a view holder to be bound with data items
         */
        public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

        public ArrayList<T> getAllItems() {
            return allItems;
        }

        /**
         * Override to specify the height of each inflated view
         */
        public abstract int getItemHeight();

        /**
         * Override to specify the width of each inflated view
         */
        public abstract int getItemWidth();

        /**
         * Override to specify the number of items visible horizontally
         */
        public abstract float getVisibleRatio();

        /**
         * Use to set the new dataset for the adapter and layout the items accordingly
         */
        public void setItems(ArrayList<T> items) {
            // figure out the number of item placeholders to show at any one time
            int insertCount = (int)Math.max(this.items.size(), visibleRatio * 2 + 1);
            // Example: visibleRatio 2.5 gives 6 placeholders; if 8 items are already shown, 8 are
            // kept.
            ArrayList<T> insertings = new ArrayList<>(insertCount);
            // group the first <insertCount> of the new items together for processing
            for (int i = 0; i < items.size() && insertings.size() < insertCount; i++)
                insertings.add(items.get(i));
            if (this.items != null) {
                // first identify which items have changed based on equals() and remove them,
                // recycling their views
                for (int i = 0; i < this.items.size(); i++) {
                    // Matching uses equals(), so item types need a meaningful equals().
                    if (insertings.contains(this.items.get(i))) continue;
                    this.items.remove(i);
                    // The matching container child is removed at the same index, so items and
                    // children stay aligned.
                    HorizontalViewHolder holder = (HorizontalViewHolder)container
                            .getChildAt(i).getTag(R.id.tag_view_holder);
                    recycledViews.add(holder);
                    container.removeViewAt(i);
                    // the next item has moved into this index
                    i--;
                }
                // then, if any items changed position, reposition them
                if (this.items.size() > 1) {
                    // Items that are both in the new data and already shown, in their new order.
                    ArrayList<T> sames = new ArrayList<>(insertings);
                    sames.retainAll(this.items);
                    for (int i = 0; i < sames.size(); i++) {
                        int oldIdx = this.items.indexOf(sames.get(i));
                        if (i != oldIdx) {
                            // The list entry and its view are moved to the same index so they stay
                            // aligned.
                            this.items.add(i, this.items.remove(oldIdx));
                            // update views accordingly
                            View child = container.getChildAt(oldIdx);
                            container.removeViewAt(oldIdx);
                            container.addView(child, i);
                        }
                    }
                }
            }
            // ensure we have an empty view in place for every new item
            for (int i = 0; i < insertings.size(); i++) {
                // Items already at their index keep their view. New items are inserted here and
                // take recycled holders from the front of the queue.
                if (this.items.indexOf(insertings.get(i)) == i) continue;
                this.items.add(i, insertings.get(i));
                HorizontalViewHolder holder;
                if (recycledViews.isEmpty()) {
                    holder = createViewHolder(inflater, container);
                    holder.itemView.setTag(R.id.tag_view_holder, holder);
                    holder.itemView.setLayoutParams(itemLayoutParams);
                } else {
                    holder = recycledViews.removeFirst();
                }
                container.addView(holder.itemView, i);
            }
            this.items = insertings;
            this.allItems = items;
            // now we can populate these empty views with data so they don't pop in all at once
            for (int i = 0; i < this.items.size(); i++) {
                T item = this.items.get(i);
                View view = container.getChildAt(i);
                // Indexes without a child view are skipped.
                if (view == null) continue;
                VH holder = (VH)view.getTag(R.id.tag_view_holder);
                // Offset excludes container padding. For example, index 3 with itemWidth 400 gives
                // 1200, which loadImagesNear compares with scrollX.
                holder.offsetX = i * itemWidth;
                bindItem(holder, imageLoader, item);
            }
            // load the images near the current scroll position, going through onScrollChanged
            // when the view is scrolled to its end
            HorizontalListView scrollView = (HorizontalListView)container.getParent();
            int childWidth = container.getWidth();
            int scrollViewWidth = scrollView.getWidth();
            float last = childWidth - (scrollView.getScrollX() + scrollViewWidth);
            // Only an exact match at the right edge takes the onScrollChanged path.
            if (last == 0) {
                scrollView.onScrollChanged(scrollView.getScrollX(), 0, scrollView.getScrollX(), 0);
            } else {
                loadImagesNear(scrollView.getScrollX());
            }
        }

        /**
         * Load images only for attached views that are within two screen widths of the scroll
         * position, so images aren't requested for views that are far away
         */
        public final void loadImagesNear(int scrollX) {
            for (Iterator<BaseImageView> iterator = attachedViews.iterator(); iterator.hasNext();) {
                BaseImageView imageView = iterator.next();
                HorizontalViewHolder viewHolder = (HorizontalViewHolder)imageView.getTag(R.id.tag_view_holder);
                // load images that are at most twice the screen's width away
                if (Math.abs((float)(viewHolder.offsetX - scrollX)) < displayMetrics.widthPixels * 2) {
                    imageView.refresh();
                    // keep track of the pending views so their images can be cleared later
                    pendingViews.add(imageView);
                    iterator.remove();
                }
            }
        }

        /**
         * Append and bind views for the items up to the range visible from the scroll position
         */
        public void layoutItems(int scrollX) {
            // Starts a new candidate list; only views attached after this point can be refreshed
            // by loadImagesNear.
            attachedViews.clear();
            // Clamped to 0 while the scroll position is still inside the left padding.
            int left = scrollX - container.getPaddingLeft();
            if (left < 0) left = 0;
            // we don't want to animate our layout changes
            container.setLayoutTransition(null);
            HorizontalListView scrollView = (HorizontalListView)container.getParent();
            int from = left / itemWidth;
            scrollView.getScrollX();
            // Example: left 1000, itemWidth 400 and visibleRatio 2.5 give from 2 and to min(size,
            // 8). This method only appends items and never removes any.
            int to = (int)Math.min(allItems.size(), from + getVisibleRatio() * 2 + 0 + 1);
            HashMap<T, HorizontalViewHolder> existingMap = new HashMap<>();
            // append non existent views to the end of the list
            int itemCount = items.size();
            for (int i = itemCount; i < to; i++) {
                items.add(allItems.get(i));
            }
            for (int i = itemCount; i < items.size(); i++) {
                T item = items.get(i);
                HorizontalViewHolder viewHolder = existingMap.remove(item);
                if (viewHolder == null) {
                    if (recycledViews.isEmpty()) {
                        // create a new view holder when we have none to recycle
                        viewHolder = createViewHolder(inflater, container);
                        viewHolder.itemView.setTag(R.id.tag_view_holder, viewHolder);
                        viewHolder.itemView.setLayoutParams(itemLayoutParams);
                    } else {
                        // otherwise pop the last recycled holder
                        viewHolder = recycledViews.removeLast();
                    }
                }
                viewHolder.offsetX = i * itemWidth;
                bindItem((VH)viewHolder, imageLoader, item);
                // Items are appended in order, so i is also the child index.
                container.addView(viewHolder.itemView, i);
            }
            // Uses the padding-adjusted, clamped position rather than the raw scrollX.
            loadImagesNear(left);
            // enable the child inflation animations again
            container.setLayoutTransition(new LayoutTransition());
        }

    }

    /**
     * Extend this class to represent your item views and provide access to them for data binding
     */
    public static abstract class HorizontalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Left edge of the item inside the container, excluding padding. The adapter sets it.
         */
        public int offsetX;
        public HorizontalViewHolder(View itemView) {
            super(itemView);
        }
    }

}
