/*
 * Flips the fragment's actingExpanded flag on each click and forces a reload, so the person
 * details list is rebuilt with the new state.
 */
package app.ui;

import android.view.View;

public final class FlagToggleListener implements View.OnClickListener {

    public final PersonDetailsFragment.PersonDetailsAdapter owner;

    public FlagToggleListener(PersonDetailsFragment.PersonDetailsAdapter personDetailsAdapter) {
        owner = personDetailsAdapter;
    }

    @Override
    public void onClick(View view) {
        owner.fragment.actingExpanded = !owner.fragment.actingExpanded;
        owner.fragment.forceReload();
    }
}
