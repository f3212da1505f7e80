/*
 * Shows the music library as three swipeable pages, artists, albums and songs, kept in step with a
 * tab strip that lives in the hosting activity. onCreateView builds the pager and adapter and
 * makes tab selection move the pager. onResume, while the fragment is visible, calls setupTabs,
 * which titles the tabs with cache counts, opens the page stored in a preference and installs a
 * page listener that selects the matching tab and saves each new page. setupTabs uses pager and
 * tabLayout, which onCreateView assigns only when an activity is attached.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zendezo.fourhead.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.adapter.BaseFragmentPagerAdapter;
import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.library.provider.LibraryCache;

/**
 * Music home screen: a tab pager over artists, albums and songs.
 */
public class MusicPagerFragment extends Fragment {
    /**
     * The child adapter for the fragment pager.
     */
    public static class MusicPagerAdapter extends BaseFragmentPagerAdapter {
        public MusicPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three titles built in setupTabs and the cases in getItem;
            // any position past 1 yields the songs page.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                return new MusicArtistsFragment();
            case 1:
                return new MusicAlbumListFragment();
            default:
                return new MusicSongListFragment();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every existing page as gone whenever
            // the adapter reports a data change, so all pages are rebuilt.
            return POSITION_NONE;
        }
    }

    /**
     * The child fragment pager.
     */
    public ViewPager pager;

    /**
     * The pager view adapter.
     */
    public MusicPagerAdapter pagerAdapter;

    /**
     * The tabs UI for the activity.
     */
    public TabLayout tabLayout;

    /**
     * The root view for the fragment.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
            R.layout.activity_movie_grid_pager,
            container, false);

        // Initialize the UI.
        MainActivity2 activity = (MainActivity2) getActivity();
        if(activity != null){
            activity.getSupportActionBar();

            pagerAdapter = new MusicPagerAdapter(
                activity.getSupportFragmentManager());
            pager = rootView.findViewById(R.id.pager);
            pager.setPageMargin(
                getResources().getDimensionPixelSize(R.dimen.margin_s));
            pager.setPageMarginDrawable(R.color.black);
            pager.setAdapter(pagerAdapter);
            // With state saving off the pager does not restore its own page; the page shown comes
            // from the preference read in setupTabs.
            pager.setSaveEnabled(false);
            // The tab strip belongs to the activity's layout, not this fragment's view, so its
            // selection listener is replaced on each onCreateView.
            tabLayout = activity.findViewById(
                R.id.actionbar_tabs);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            activity.setActionBarTabsVisible(true);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Switch the pager to the selected tab.
                    if((tabLayout.getTabCount() > 1) &&
                        (pager.getCurrentItem() != tab.getPosition())){
                        // The pager is moved only when there is more than one tab and the tab
                        // differs from the current page. If setCurrentItem throws
                        // IllegalStateException, the tab of the current page is selected again so
                        // tab and page agree.
                        try{
                            pager.setCurrentItem(tab.getPosition());
                        }
                        catch(IllegalStateException ex){
                            // Reselect the tab of the current page.
                            TabLayout.Tab tmpTab = tabLayout
                                .getTabAt(pager.getCurrentItem());
                            if(tmpTab != null){
                                tmpTab.select();
                            }
                        }
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {}

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {}
            });
            rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Reload the tabs.
        super.onResume();
        if(getUserVisibleHint()){
            setupTabs();
        }
    }

    /**
     * Reconfigures the tabs.
     */
    public void setupTabs(){
        // Generate titles using the current cache counts.
        ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        // Once the cache is ready the titles include its current sizes, e.g. "Albums (57)"; before
        // that they are plain names.
        if(LibraryCache.isReady()){
            titles.add("Artists (" + LibraryCache.getArtists().size() + ")");
            titles.add("Albums (" + LibraryCache.getAlbums().size() + ")");
            titles.add("Songs (" + LibraryCache.getSongs().size() + ")");
        }
        else{
            titles.add("Artists");
            titles.add("Albums");
            titles.add("Songs");
        }

        MediaUtils.updateTabs(tabLayout, titles);
        // The stored page, 0 by default, is selected on the tab and set on the pager before the
        // page listener below is installed, so restoring the page does not go through that
        // listener.
        int startingTab = MediaUtils.getIntPrefOr(
            PrefKey.music_home_page_number, 0);
        TabLayout.Tab tab = tabLayout.getTabAt(startingTab);
        if(tab != null){
            tab.select();
        }
        pager.setCurrentItem(startingTab);

        // setOnPageChangeListener replaces any listener from an earlier onResume rather than
        // adding another.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Do nothing.
            }

            @Override
            public void onPageSelected(int position) {
                if(tabLayout != null){
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if(tab != null){
                        tab.select();
                    }
                }
                // Each page change is saved so the next setupTabs call reopens this page.
                MediaUtils.setIntPref(
                    PrefKey.music_home_page_number, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing.
            }
        });
    }
}
