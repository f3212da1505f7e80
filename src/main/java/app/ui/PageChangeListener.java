package app.ui;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import api.couchpotato.MediaUtils;
import app.adapter.PrefKey;

/**
 * Keeps the tabs, the stored page number and the options menu in step with the pager.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final PvrPagerFragment host;

    public PageChangeListener(PvrPagerFragment k) {
        host = k;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // tab.select() is called only when both the tab layout and a tab at this position exist.
        if (host.tabLayout != null) {
            TabLayout.Tab tab = host.tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }

        // Persist selected tab
        MediaUtils.setIntPref(PrefKey.pvr_home_page_number, position);

        // Redraw menu for current tab's selected view
        host.getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
