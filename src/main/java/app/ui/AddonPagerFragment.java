package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcAddon;
import com.zendezo.fourhead.xbmc.response.GetAddonsResponse;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseFragmentPagerAdapter;
import api.couchpotato.MediaUtils;
import app.error.SourceException;
import app.navdrawer.GridFragment;
import app.rpc.XbmcJsonRpcRequest;

/**
 * The add-ons page (drawer "addon"): one tab per add-on content (video, music, programs,
 * pictures), each listing the player's enabled add-ons of that content. Clicking an add-on browses
 * a plugin source or opens the add-on on the player.
 */
public class AddonPagerFragment extends Fragment {

    // Kodi's add-on content names, in tab order
    public static final String[] CONTENTS = {"video", "audio", "executable", "image"};

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager pager;
    public AddonPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_movie_grid_pager, container, false);
        final MainActivity2 activity = (MainActivity2) getActivity();
        // With no activity attached, the layout is returned bare.
        if (activity != null) {
            pagerAdapter = new AddonPagerAdapter(getChildFragmentManager());
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_s));
            pager.setPageMarginDrawable(R.color.black);
            pager.setAdapter(pagerAdapter);

            // The tab layout belongs to the activity and is shared; setupWithViewPager replaces
            // the tabs another page left in it.
            tabLayout = (TabLayout) activity.findViewById(R.id.actionbar_tabs);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            activity.setActionBarTabsVisible(true);
            tabLayout.setupWithViewPager(pager);

            rootView.findViewById(R.id.empty_pager).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem sortFilter = menu.findItem(R.id.action_sort_filter);
        if (sortFilter != null) {
            sortFilter.setVisible(false);
        }
        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null) {
            search.setVisible(false);
        }
    }

    public static class AddonPagerAdapter extends BaseFragmentPagerAdapter {
        public AddonPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putString("content", CONTENTS[position]);
            Fragment fragment = new AddonsFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return CONTENTS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MediaUtils.getStringResourceByName("addon_content_" + CONTENTS[position]);
        }
    }

    /**
     * One tab: the add-ons of the "content" argument, sorted by Kodi, one per row.
     */
    public static class AddonsFragment extends GridFragment<XbmcAddon, AddonRow> {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A single column, so the add-ons show as a list.
            spanCount = 1;
            itemHeight = getResources().getDimensionPixelSize(R.dimen.list_small_icon_height);
            setAdapter(new AddonListHolder());
        }

        @Override
        public long getTotalCount() {
            // Add-ons are not part of the library: the list is loaded again on every refresh.
            return System.currentTimeMillis();
        }

        @Override
        public List<XbmcAddon> fetchItems() {
            List<XbmcAddon> addons = null;
            try {
                addons = new XbmcJsonRpcRequest<>(R.string.xbmc_rest_addons_get_addons, GetAddonsResponse.class)
                        .execute(getArguments().getString("content")).result.addons;
            } catch (SourceException e) {
                // The hosting activity reports the error; the list stays as it was.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    activity.onError(e);
                }
                return null;
            }
            // No add-on of this content gives an empty list.
            return addons != null ? addons : new ArrayList<XbmcAddon>();
        }

        @Override
        public void handleMenuItem(MenuItem item) {
            // nothing
        }

        public class AddonListHolder extends GridAdapter {
            public final AddonsFragment owner = AddonsFragment.this;

            @Override
            public AddonRow onCreateViewHolder(ViewGroup parent, int viewType) {
                Activity activity = getActivity();
                if (activity == null) {
                    return null;
                }
                View view = activity.getLayoutInflater().inflate(R.layout.activity_addon_item, parent, false);
                AddonRow row = new AddonRow(view);
                row.titleView = (TextView) view.findViewById(R.id.title);
                row.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                return row;
            }

            @Override
            public long getItemKey(XbmcAddon addon) {
                return addon.id.hashCode();
            }

            @Override
            public void bindItem(AddonRow row, XbmcAddon addon) {
                row.addon = addon;
                row.titleView.setText(addon.label);
                row.subtitleView.setText(addon.id);
                row.itemView.setOnClickListener(new AddonClickListener(this, row));
            }
        }
    }

    public static class AddonRow extends RecyclerView.ViewHolder {
        public XbmcAddon addon;
        public TextView titleView;
        public TextView subtitleView;

        public AddonRow(View itemView) {
            super(itemView);
        }
    }
}
