/*
 * Each click flips the fragment's writingExpanded flag, then forces a reload so the content is
 * rebuilt for the new state.
 */
package app.ui;

import android.view.View;

/**
 * Toggles whether the writing section is expanded.
 */
public final class ViewToggleClickListener implements View.OnClickListener {
    public final PersonDetailsFragment.PersonDetailsAdapter owner;

    public ViewToggleClickListener(PersonDetailsFragment.PersonDetailsAdapter owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // XOR with true inverts the flag: false becomes true and true becomes false.
        owner.fragment.writingExpanded ^= true;
        owner.fragment.forceReload();
    }
}
