/*
 * Backs the drawer list with one string key per row and turns each key into a view in getView.
 * rebuild picks the row set: navigation mode has page keys, dividers, settings and help, and
 * player mode has one row per configured player id plus manage, divider and customize. Both modes
 * start with "header" at position 0 and end with "nav_bar". Clicks go through onItemClick, which
 * navigates, opens settings screens or switches the player, while the movie and tv heading rows
 * carry their own listeners that call toggleSection. The expand flags and selectedItem are read by
 * rebuild and getView, so a change to them shows only after a rebuild.
 */
package app.navdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zendezo.fourhead.MainActivity;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.SettingsNavDrawerCustomizeActivity;
import com.zendezo.fourhead.SettingsPlayerListActivity;

import app.adapter.PrefKey;
import api.couchpotato.MediaUtils;
import app.player.PlayerManager;
import app.ui.MainActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Provides content for navigation drawer.
 * Supports 2 states, switching between normal navigation and connections management.
 */
public class NavDrawerAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {

    public final LayoutInflater inflater;
    /**
     * List the rows appear in; rebuild marks the checked row on it by adapter position.
     */
    public final ListView listView;
    /**
     * Created by the first getView call for position 0 and reused after that; it stays null until
     * then, so rebuild and updateHeader skip header work.
     */
    public View headerView;

    /**
     * True while the player list is shown instead of navigation; only rebuild sets it.
     */
    public boolean isExpanded;
    /**
     * Expand flags of the movie and tv headings; toggleSection flips them and they are kept across
     * rebuilds.
     */
    public boolean movieExpanded;
    public boolean tvExpanded;
    /**
     * Key of the current page; a section with this key stays visible even when prefs hide it.
     */
    public String selectedItem;

    public NavDrawerAdapter(Context context, ListView listView) {
        super(context, 0);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        // Starts in navigation mode so the adapter has rows before the list first asks for views.
        rebuild(false);
    }

    /**
     * Returning false makes ListView ask isEnabled for each row, so dividers and the nav bar
     * spacer cannot be clicked.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Reads the drawer_autoexpend_ preference for the section; false when it is unset.
     */
    public final boolean isAutoExpanded(String section) {
        return MediaUtils.prefs.getBoolean("drawer_autoexpend_" + section, false);
    }

    /**
     * Visible when the key is the selected page or when its drawer_show_ preference is true; an
     * unset preference counts as shown.
     */
    public final boolean isSectionVisible(String section) {
            return section.equals(selectedItem) || MediaUtils.prefs.getBoolean("drawer_show_" + section, true);
    }

    /**
     * An unknown key changes no flag but still rebuilds, and the rebuild always returns to
     * navigation mode, even from the player list.
     */
    public void toggleSection(String section) {
        if("movie".equals(section)) {
            movieExpanded = !movieExpanded;
        }
        else if("tv".equals(section)) {
            tvExpanded = !tvExpanded;
        }
        rebuild(false);
    }

    public void rebuild(boolean isExpanded) {
        this.isExpanded = isExpanded;

        // The header arrow points up in player mode and down in navigation mode; this is skipped
        // until the header has been inflated.
        if(headerView != null) {
            ImageView expandIcon = (ImageView) headerView.findViewById(R.id.icon);
            if (this.isExpanded) {
                expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
            }
            else {
                expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
            }
        }

        // Clearing first makes positions in the new list start at 0, so they match the indexes
        // used below to check rows.
        clear();

        if (this.isExpanded) {
            add("header");

            // Each row is checked before it is added, so getCount() is the position the id is
            // about to take. With the header at 0, if the current player is the second configured
            // id, getCount() is 2 when it matches.
            int currentPlayer = MediaUtils.getIntPref(PrefKey.player_display_id);
            List<Integer> playerIds = PlayerManager.getConfiguredPlayerIds();
            for (int i = 0; i < playerIds.size(); i++) {
                if (currentPlayer == playerIds.get(i)) {
                    listView.setItemChecked(getCount(), true);
                }
                // Player ids are stored as decimal strings; getView and onItemClick parse them
                // back with Integer.parseInt.
                add(new StringBuilder("").append(playerIds.get(i)).toString());
            }

            add("manage");
            add("divider");
            add("customize");
        } else {

            // Built as a separate list so indexOf can find the selected page's position, which
            // equals the adapter position because the adapter was just cleared.
            List<String> navDrawerList = new ArrayList<>();
            navDrawerList.add("header");
            navDrawerList.add("home");

            if(isSectionVisible("movie")) {
                navDrawerList.add("movie");
                if (movieExpanded) {
                    navDrawerList.add("movie_all");
                    navDrawerList.add("movie_genre");
                    navDrawerList.add("movie_language");
                    navDrawerList.add("movie_collection");
                    navDrawerList.add("movie_download");
                }
                else if(selectedItem != null && selectedItem.startsWith("movie_")) {
                    // Collapsed with a movie sub-page selected keeps only that sub-page under its
                    // heading; for example, selectedItem movie_genre gives movie followed by
                    // movie_genre.
                    navDrawerList.add(selectedItem);
                }
            }

            if(isSectionVisible("tv")) {
                navDrawerList.add("tv");
                if (tvExpanded) {
                    navDrawerList.add("tv_all");
                    navDrawerList.add("tv_genre");
                    navDrawerList.add("tv_download");
                }
                else if(selectedItem != null && selectedItem.startsWith("tv_")) {
                    navDrawerList.add(selectedItem);
                }
            }

            if(isSectionVisible("music")) {
                navDrawerList.add("music");
            }

            if(isSectionVisible("pvr")) {
                navDrawerList.add("pvr");
            }

            if(isSectionVisible("file")) {
                navDrawerList.add("file");
            }

            if(isSectionVisible("addon")) {
                navDrawerList.add("addon");
            }

            // A divider comes before remote and playlist only when at least one of them is shown.
            if(isSectionVisible("remote") || isSectionVisible("playlist")) {
                navDrawerList.add("divider");
            }

            if(isSectionVisible("remote")) {
                navDrawerList.add("remote");
            }

            if(isSectionVisible("playlist")) {
                navDrawerList.add("playlist");
            }

            navDrawerList.add("divider");
            navDrawerList.add("settings");
            navDrawerList.add("help");
            addAll(navDrawerList);
            // indexOf returns -1 when selectedItem is null or not in the list.
            listView.setItemChecked(navDrawerList.indexOf(selectedItem), true);
        }

        // Spacer row appended in both modes; getView sets its height to the navigation bar height.
        add("nav_bar");

        notifyDataSetChanged();
    }

    /**
     * Fills the cached header from the stored player name and the shared connection state; does
     * nothing before the header exists.
     */
    public void updateHeader() {
        if (headerView != null) {
            String name = MediaUtils.getStringPref(PrefKey.player_display_name, null);
            Toolbar toolbar = (Toolbar) headerView.findViewById(R.id.kodi_toolbar);
            toolbar.setTitle(name);

            TextView nameLabel = (TextView) headerView.findViewById(R.id.kodi_icon);
            if(!MediaUtils.isBlank(name)) {
                // The badge shows the name's first character upper-cased in the default locale, so
                // a name starting with l shows L; a name judged blank leaves the badge empty.
                nameLabel.setText(name.substring(0, 1).toUpperCase(Locale.getDefault()));
            }
            else {
                nameLabel.setText("");
            }

            // Connecting reuses the offline badge; disconnected and any unlisted state fall
            // through to the default branch.
            switch (PlayerManager.connectionState) {
                case connecting:
                    toolbar.setSubtitle("Connecting");
                    nameLabel.setBackgroundResource(R.drawable.ic_drawer_offline);
                    break;
                case connected:
                    toolbar.setSubtitle("Connected");
                    nameLabel.setBackgroundResource(R.drawable.ic_drawer_connected);
                    break;
                case offline:
                    toolbar.setSubtitle("Offline");
                    nameLabel.setBackgroundResource(R.drawable.ic_drawer_offline);
                    break;
                case disconnected:
                default:
                    toolbar.setSubtitle("Disconnected");
                    nameLabel.setBackgroundResource(R.drawable.ic_drawer_disconnected);
                    break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // Position 0 is the header in both modes; it is inflated once and the same view is
        // returned on later calls, whatever convertView holds.
        if (position == 0) {
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.drawer_list_header, parent, false);

                // On API 23 and up the header is padded down by the stable top window inset so it
                // sits below the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int statusBarHeight = ((Activity) getContext()).getWindow().getDecorView().getRootWindowInsets().getStableInsetTop();
                    headerView.setPadding(0, statusBarHeight, 0, 0);
                }

                updateHeader();
            }
            return headerView;
        }
        else if ("nav_bar".equals(getItem(position))) {
            view = inflater.inflate(R.layout.drawer_list_nav_bar, parent, false);
            // The context must be a MainActivity2 here; the spacer's height is written into the
            // layout params it got from inflation.
            int navBarHeight = MainActivity2.getNavigationBarHeight(((MainActivity2) getContext()));
            view.getLayoutParams().height = navBarHeight;
            return view;
        }

        // Rows are inflated fresh on every call, and convertView is not reused.
        if (isExpanded) {

            if ("divider".equals(getItem(position))) {
                view = inflater.inflate(R.layout.drawer_list_divider, parent, false);
            }
            else {
                view = inflater.inflate(R.layout.drawer_list_item_main, parent, false);
                TextView itemName = view.findViewById(R.id.itemName);
                ImageView itemImage = view.findViewById(R.id.itemImage);
                if ("manage".equals(getItem(position))) {
                    itemName.setText(R.string.drawer_player_manage);
                    itemImage.setImageResource(R.drawable.ic_drawer_settings);
                } else if ("customize".equals(getItem(position))) {
                    itemName.setText(R.string.drawer_configure);
                    itemImage.setImageResource(R.drawable.ic_drawer_edit);
                } else {
                    // Any other key in player mode is a player id string added by rebuild, so
                    // parseInt expects a number here.
                    itemName.setText(PlayerManager.getPlayerInfo(Integer.parseInt(getItem(position))).displayName);
                }
            }

        } else {

            // Sub-page keys of the movie and tv sections get the sub-item layout.
            if ("movie_genre".equals(getItem(position)) || "tv_all".equals(getItem(position)) || "movie_collection".equals(getItem(position)) ||
                    "movie_download".equals(getItem(position)) || "tv_genre".equals(getItem(position)) || "movie_language".equals(getItem(position)) ||
                    "movie_all".equals(getItem(position)) || "tv_download".equals(getItem(position))) {
                view = inflater.inflate(R.layout.drawer_list_item_sub, parent, false);
            }
            else if ("divider".equals(getItem(position))) {
                // Dividers return early because they have no title or icon to look up.
                view = inflater.inflate(R.layout.drawer_list_divider, parent, false);
                return view;
            }
            else {
                view = inflater.inflate(R.layout.drawer_list_item_main, parent, false);
                ImageView expandIcon = (ImageView) view.findViewById(R.id.icon);
                if("movie".equals(getItem(position))) {
                    expandIcon.setVisibility(View.VISIBLE);
                    if (movieExpanded) {
                        expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
                    } else {
                        expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
                    }
                    // A click listener on the row takes the tap, so the heading expands or
                    // collapses its section instead of reaching onItemClick.
                    view.setOnClickListener(new MovieToggleListener(this));
                }
                else if("tv".equals(getItem(position))) {
                    expandIcon.setVisibility(View.VISIBLE);
                    if (tvExpanded) {
                        expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_up);
                    } else {
                        expandIcon.setImageResource(R.drawable.ic_action_navigation_arrow_drop_down);
                    }
                    view.setOnClickListener(new TvToggleListener(this));
                }
            }

            // Title and icon come from resources named after the key; for example, key music reads
            // music_title and the drawable named by music_icon.
            final String str = MediaUtils.getStringResourceByName(getItem(position)+"_title");
            TextView itemName = view.findViewById(R.id.itemName);
            itemName.setText(str);
            ImageView itemImage = view.findViewById(R.id.itemImage);
            final int resId = getContext().getResources().getIdentifier(MediaUtils.getStringResourceByName(getItem(position)+"_icon"),
                    "drawable", getContext().getPackageName());
            // getIdentifier returns 0 when no drawable has that name, which leaves the layout's
            // default image.
            if(resId > 0) {
                itemImage.setImageResource(resId);
            }

        }

        return view;
    }

    /**
     * The header stays enabled; only divider and nav_bar rows cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).equals("divider") && !getItem(position).equals("nav_bar");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The context must be a MainActivity; the drawer closes after every click that reaches
        // this point.
        MainActivity activity = (MainActivity) getContext();
        if (activity != null) {
            if (!isExpanded) {
                // In navigation mode the key goes to the activity as a page name, and the rebuild
                // also clears the player-mode flag.
                activity.navigateToPage(getItem(position));
                rebuild(false);
            }
            else {
                String key = getItem(position);

                // Manage and customize open their settings screens with a scene transition from
                // the activity.
                if ("manage".equals(key)) {
                    activity.startActivity(new Intent(activity, SettingsPlayerListActivity.class),
                            androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                }
                else if ("customize".equals(key)) {
                    activity.startActivity(new Intent(activity, SettingsNavDrawerCustomizeActivity.class),
                            androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
                }
                else if("header".equals(key)) {
                    // noop
                }
                else {
                    // switchPlayer reports whether the player changed; only then are the header
                    // refreshed and the activity recreated.
                    boolean newPlayer = PlayerManager.switchPlayer(Integer.parseInt(key));
                    if (newPlayer) {
                        updateHeader();
                        activity.recreate();
                    }
                }
            }

            // Runs after every branch, including a header click.
            activity.drawerLayout2.closeDrawer(activity.leftDrawer, true);
        }
    }

}
