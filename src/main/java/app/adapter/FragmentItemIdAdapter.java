/*
 * Pager adapter that tracks its fragments by a long item id, keeping fragmentIds and idFragments
 * as mirror maps and saving each removed fragment's instance state under its id in savedStates.
 * Removals from destroyItem, restoreState and finishUpdate all go through removeFragment, which
 * opens one shared transaction on demand; finishUpdate commits it and runs it at once.
 * restoreState rebuilds the maps from a Bundle and queues every restored fragment in
 * pendingRemoval, so they are all removed, with their state saved, at the next finishUpdate.
 */
package app.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public abstract class FragmentItemIdAdapter extends PagerAdapter {

    public final FragmentManager fragmentManager;
    /**
     * Opened lazily by removeFragment and committed by finishUpdate, so several removals share one
     * transaction.
     */
    public FragmentTransaction currentTransaction = null;

    public final LongSparseArray<Fragment.SavedState> savedStates = new LongSparseArray<>();

    public final Map<Fragment, Long> fragmentIds = new HashMap<>();
    public final Map<Long, Fragment> idFragments = new HashMap<>();
    public final Set<Fragment> pendingRemoval = new HashSet<>();

    public Fragment currentPrimaryFragment = null;

    public FragmentItemIdAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getFragment(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        removeFragment(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Queued removals run first so they join the transaction committed just after;
        // executePendingTransactions makes the removals take effect before this method returns.
        if (!pendingRemoval.isEmpty()) {
            for (Fragment f : pendingRemoval) {
                removeFragment(f);
            }
            pendingRemoval.clear();
        }

        if (currentTransaction != null) {
            currentTransaction.commit();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);

            // The id array and state array are parallel: states[i] belongs to itemIdsForState[i],
            // so the id array must be at least as long as the state array.
            long[] itemIdsForState = bundle.getLongArray("itemIdsForState");
            Parcelable[] fss = bundle.getParcelableArray("states");
            fragmentIds.clear();
            idFragments.clear();
            pendingRemoval.clear();
            savedStates.clear();

            int length = fss != null ? fss.length : 0;

            for (int i = 0; i < length; ++i) {
                savedStates.put(itemIdsForState[i], (Fragment.SavedState) fss[i]);
            }
            for (String key : bundle.keySet()) {
                if (key.startsWith("fragment")) {
                    // Keys are "fragment" followed by the item id; substring(8) drops that
                    // eight-letter prefix, so "fragment42" gives 42, and a non-numeric rest throws
                    // NumberFormatException.
                    Long fragmentId = Long.parseLong(key.substring(8));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        // Restored fragments are kept out of the options menu.
                        f.setMenuVisibility(false);
                        fragmentIds.put(f, fragmentId);
                        idFragments.put(fragmentId, f);
                    } else {
                        Log.w("FragmentItemIdAdapter", "Bad fragment at key " + key);
                    }
                }
            }

            pendingRemoval.addAll(fragmentIds.keySet());
        }
    }

    /**
     * Remove a fragment
     *
     * @param f fragment
     */
    public final void removeFragment(Fragment f) {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        // A fragment not in the maps has a null id: nothing is saved for it and removing null from
        // idFragments changes nothing, but it is still removed in the transaction.
        Long itemId = fragmentIds.remove(f);
        idFragments.remove(itemId);
        if (itemId != null) {
            Fragment.SavedState savedState = fragmentManager.saveFragmentInstanceState(f);
            savedStates.put(itemId, savedState);
        }
        currentTransaction.remove(f);
    }

    /**
     * By default ids equal positions; subclasses can override this to give other ids.
     */
    public long getItemId(int position) {
        return position;
    }
}
