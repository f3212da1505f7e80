/*
 * Runnable that selects the tab matching the pager's current page in the owning
 * GenrePagerFragment, keeping tab and page in step.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

public class TabSelectRunnable implements Runnable {
    public final GenrePagerFragment.PagerListener owner;

    public TabSelectRunnable(GenrePagerFragment.PagerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GenrePagerFragment fragment = owner.fragment;
        TabLayout.Tab tab = fragment.tabLayout.getTabAt(fragment.pager.getCurrentItem());
        // getTabAt gives null when no tab exists at that position, in which case nothing is
        // selected.
        if (tab != null) {
            tab.select();
        }
    }
}
