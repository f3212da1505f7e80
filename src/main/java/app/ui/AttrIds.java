/*
 * Holds two arrays of attribute resource ids; the first covers display overflow, sorting, view
 * type and year grouping.
 */
package app.ui;

import com.zendezo.fourhead.R;

public final class AttrIds {
    public static final int[] attrIds = {R.attr.displayOverflow, R.attr.displaySortHideWatched, R.attr.displaySortOder, R.attr.displaySortType, R.attr.displayViewType, R.attr.displayYearGroups};

    public static final int[] extraAttrIds = {2130968617};

}
