/*
 * Stand-in for superrecyclerview 1.1.4's OnMoreListener (com.malinskiy:superrecyclerview), whose
 * served build is for the old support library: see SuperRecyclerView beside this file.
 */
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {
    /**
     * Called when the list is scrolled to within the set number of items of its end.
     */
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
