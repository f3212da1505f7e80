/*
 * Opens the person details screen for a tapped entry in a person search grid, passing the person's
 * name, profile path and id as extras and starting it through the app's transition helper.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.home.holder.ImageTextHolder;

import com.zendezo.fourhead.PersonDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Person;

public class PersonClickListener implements View.OnClickListener {

    public final SearchFragment.PersonSearchFragment.PersonGridAdapter parent;
    public final ImageTextHolder holder;

    public PersonClickListener(SearchFragment.PersonSearchFragment.PersonGridAdapter parent, ImageTextHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        androidx.fragment.app.FragmentActivity activity = parent.fragment.getActivity();
        if (activity != null) {
            int position = holder.getAdapterPosition();
            // A negative adapter position means the holder is not bound to an item, for example
            // during removal, so the click is ignored rather than indexing items with -1.
            if (position < 0) {
                return;
            }
            Person person = parent.fragment.items.get(position);
            Intent intent = new Intent(activity, PersonDetailsActivity.class);
            intent.putExtra("name", person.name);
            intent.putExtra("picture", person.profilePath);
            intent.putExtra("tmdbid", person.id);
            Application.startActivityWithTransition(activity, intent);
        }
    }
}
