package app.navdrawer;

import androidx.viewpager.widget.ViewPager;

/**
 * The constructor ignores recommendedTabIndex, and no state is kept.
 */
public class PagerListener implements ViewPager.j {
        public PagerListener(int recommendedTabIndex) {
        }
    }
