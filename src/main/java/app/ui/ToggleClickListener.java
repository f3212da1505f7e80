/*
 * Flips the person details fragment's directingExpanded flag and forces a reload, so the
 * fragment's content is rebuilt with the new flag value.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final PersonDetailsFragment.PersonDetailsAdapter holder;

    public ToggleClickListener(PersonDetailsFragment.PersonDetailsAdapter outerClass) {
        this.holder = outerClass;
    }

    @Override
    public final void onClick(View view) {
        PersonDetailsFragment personDetailsFragment = this.holder.fragment;
        boolean expanded = !personDetailsFragment.directingExpanded;
        personDetailsFragment.directingExpanded = expanded;
        personDetailsFragment.forceReload();
    }
}
