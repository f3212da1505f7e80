/*
 * Builds a display submenu from which the user picks a view mode and column count, and reads that
 * choice back. Choices are kept in shared preferences under keys made from the resource entry name
 * of resourceId plus a portrait or landscape suffix, so each screen and orientation keeps its own
 * view and column count. buildSubMenu calls getViewMode and getColumns to check the current entry,
 * and its click listeners write the two keys that those methods later read. addOptionItem adds a
 * separate checkable toggle that writes a boolean preference.
 */
package app.adapter;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.app.Application;

public class DisplayMenu {

    /**
     * Its resource entry name is the prefix of every preference key read or written here.
     */
    public final int resourceId;
    /**
     * Offered in this order in the submenu.
     */
    public final ViewMode[] modes;
    /**
     * Returned by getViewMode when nothing usable is stored for the current orientation.
     */
    public final ViewMode defaultMode;

    public enum ViewMode {
        GRID, POSTER, LIST, BACKDROP, DETAILS
    }

    public DisplayMenu(final int resourceId, final ViewMode[] modes, final ViewMode defaultMode) {
        this.resourceId = resourceId;
        this.modes = modes;
        this.defaultMode = defaultMode;
    }

    /**
     * Adds a toggle whose click stores the opposite of value, the state passed in when the item
     * was built, so repeated clicks only flip the preference again if the menu is rebuilt with the
     * new value. Returning false from the listener lets the click go on to the menu's normal
     * handling.
     */
    public MenuItem addOptionItem(Menu menu, int title, final PrefKey key, final boolean value, boolean checkable, final boolean inverted) {
        MenuItem item = menu.add(2, R.id.action_toggle_display, 1000, title);
        item.setCheckable(true);
        // inverted only changes the shown check mark; the stored preference is still !value.
        if (inverted)
            item.setChecked(!value);
        else
            item.setChecked(value);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MediaUtils.setBooleanPref(key, !value);
                return false;
            }
        });
        // The checkable flag decides whether the item is enabled; the item itself is always
        // checkable.
        item.setEnabled(checkable);
        return item;
    }

    /**
     * Adds one entry per mode and per column count from getMinColumns up to the mode's maximum,
     * inclusive; for example, POSTER with a minimum of 2 and a maximum of 4 gives entries for 2, 3
     * and 4 columns.
     */
    public SubMenu buildSubMenu(Menu menu) {
        TypedValue tv;
        SubMenu submenu = menu.addSubMenu(0, 0, 0, R.string.display_title);

        ViewMode viewMode = getViewMode();
        int columns = getColumns();
        // Shared by all modes, so entries follow the order of modes and then ascending column
        // count.
        int order = 1;

        for (ViewMode mode : modes) {
            int stringId = 0;
            int maxColumns = 0;
            // For GRID the minimum comes from grid_poster_music_min_count while the maximum below
            // uses grid_poster_max_count.
            int minColumns = getMinColumns(mode);

            switch (mode) {
                case GRID: {
                    tv = new TypedValue();
                    Application.instance.getResources().getValue(R.dimen.grid_poster_max_count, tv, true);
                    // The resource is read as a float and the cast to int drops any fraction.
                    maxColumns = (int) tv.getFloat();
                    break;
                }
                case POSTER: {
                    tv = new TypedValue();
                    Application.instance.getResources().getValue(R.dimen.grid_poster_max_count, tv, true);
                    maxColumns = (int) tv.getFloat();
                    break;
                }
                case BACKDROP: {
                    tv = new TypedValue();
                    Application.instance.getResources().getValue(R.dimen.grid_fanart_max_count, tv, true);
                    maxColumns = (int) tv.getFloat();
                    break;
                }
                case DETAILS: {
                    tv = new TypedValue();
                    Application.instance.getResources().getValue(R.dimen.grid_detailed_max_count, tv, true);
                    maxColumns = (int) tv.getFloat();
                    break;
                }
                case LIST: {
                    // LIST has minimum and maximum 1, giving a single entry without a column
                    // suffix.
                    maxColumns = 1;
                    break;
                }
            }

            switch (mode) {
                case GRID: {
                    stringId = R.string.display_grid;
                    break;
                }
                case POSTER: {
                    stringId = R.string.display_poster;
                    break;
                }
                case BACKDROP: {
                    stringId = R.string.display_fanart;
                    break;
                }
                case DETAILS: {
                    stringId = R.string.display_details;
                    break;
                }
                case LIST: {
                    stringId = R.string.display_list;
                    break;
                }
            }

            // If the minimum exceeds the maximum, no entry is added for this mode.
            for (int i = minColumns; i <= maxColumns; i++) {
                // The column count is only appended when the mode offers more than one count,
                // giving the mode label plus " (x3)" for three columns.
                String title = minColumns == maxColumns ? MediaUtils.getStringById(stringId) : MediaUtils.getStringById(stringId) + " (x" + i + ")";
                // Group 1 is made single-choice below, so checking one entry clears the others.
                MenuItem menuItem = submenu.add(1, R.id.action_toggle_display, order++, title);
                menuItem.setCheckable(true);
                final ViewMode finalMode = mode;
                final int finalColumns = i;
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String key;
                        String keyColumns;
                        // Keys are built at click time, so the orientation when the entry is
                        // clicked, not when the menu was built, picks which key pair is written.
                        String controller = Application.instance.getResources().getResourceEntryName(resourceId);
                        if (Application.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            key = controller + "_list_display_view_portrait";
                            keyColumns = controller + "_list_display_columns_portrait";
                        } else {
                            key = controller + "_list_display_view_landscape";
                            keyColumns = controller + "_list_display_columns_landscape";
                        }
                        SharedPreferences.Editor editor = MediaUtils.prefs.edit();
                        editor.putString(key, finalMode.name());
                        editor.putInt(keyColumns, finalColumns);
                        // Both keys go into one edit so view and columns are written together.
                        editor.apply();
                        return false;
                    }
                });
                // Marks the entry matching the stored mode and column count; if the stored count
                // lies outside this mode's range, no entry of the mode is checked.
                if (mode == viewMode && i == columns)
                    menuItem.setChecked(true);
            }

            submenu.setGroupCheckable(1, true, true);
        }
        return submenu;
    }

    /**
     * Defaults to the minimum for BACKDROP and DETAILS, 1 for LIST and the minimum plus one for
     * GRID and POSTER (a POSTER minimum of 2 gives 3), then lets a value stored for the current
     * orientation override it.
     */
    public int getColumns() {
        int columns = getMinColumns(getViewMode());
        switch (getViewMode()) {
            case BACKDROP:
            case DETAILS:
                break;
            case LIST:
                columns = 1;
                break;
            default:
                columns += 1;
        }
        String controller = Application.instance.getResources().getResourceEntryName(resourceId);
        if (Application.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String key = controller + "_list_display_columns_portrait";
            columns = MediaUtils.prefs.getInt(key, columns);
        } else {
            String key = controller + "_list_display_columns_landscape";
            columns = MediaUtils.prefs.getInt(key, columns);
        }
        return columns;
    }

    /**
     * Looks up the stored mode name for the current orientation and matches it to a ViewMode
     * ignoring case, so "grid" gives GRID.
     */
    public ViewMode getViewMode() {
        String mode;
        String controller = Application.instance.getResources().getResourceEntryName(resourceId);
        if (Application.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            String key = controller + "_list_display_view_portrait";
            mode = MediaUtils.prefs.getString(key, null);
        } else {
            String key = controller + "_list_display_view_landscape";
            mode = MediaUtils.prefs.getString(key, null);
        }

        // A missing key yields null, which ends at defaultMode either way: any exception from
        // toUpperCase or valueOf is caught below, as is a name that matches no mode.
        if (!MediaUtils.isBlank(mode))
            try {
                return ViewMode.valueOf(mode.toUpperCase());
            } catch (Exception e) {
                // unknown stored value: fall back to the default mode
            }
        return defaultMode;
    }

    /**
     * Reads each mode's minimum column count from resources, truncated to int; LIST is fixed at 1.
     * Every ViewMode has a case, so the 0 branch is not reached for these five values.
     */
    public final int getMinColumns(ViewMode mode) {
        TypedValue tv;
        switch (mode) {
            case GRID: {
                tv = new TypedValue();
                Application.instance.getResources().getValue(R.dimen.grid_poster_music_min_count, tv, true);
                return (int) tv.getFloat();
            }
            case POSTER: {
                tv = new TypedValue();
                Application.instance.getResources().getValue(R.dimen.grid_poster_min_count, tv, true);
                return (int) tv.getFloat();
            }
            case BACKDROP: {
                tv = new TypedValue();
                Application.instance.getResources().getValue(R.dimen.grid_fanart_min_count, tv, true);
                return (int) tv.getFloat();
            }
            case DETAILS: {
                tv = new TypedValue();
                Application.instance.getResources().getValue(R.dimen.grid_detailed_min_count, tv, true);
                return (int) tv.getFloat();
            }
            case LIST: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
