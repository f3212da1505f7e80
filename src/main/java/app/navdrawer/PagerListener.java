/*
 * Registers as a ViewPager page transformer that leaves each page unchanged while scrolling.
 */
package app.navdrawer;

import androidx.viewpager.widget.ViewPager;

public class PagerListener implements ViewPager.PageTransformer {
        public PagerListener(int recommendedTabIndex) {
        }

        @Override
        public void transformPage(android.view.View page, float position) {
        }
    }
