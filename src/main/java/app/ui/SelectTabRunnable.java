package app.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Selects the tab that matches the category pager's current page. There is no tab to select when
 * getTabAt returns null.
 */
public class SelectTabRunnable implements Runnable {
    public final CategoryPagerFragment<?> fragment;

    public SelectTabRunnable(CategoryPagerFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TabLayout.Tab tab = fragment.tabLayout.getTabAt(fragment.viewPager.getCurrentItem());
        if (tab != null) {
            tab.select();
        }
    }
}
