/*
 * Opens the TMDb search screen from a SearchActivity, carrying over the query typed in its search
 * view.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendezo.fourhead.SearchActivity;
import com.zendezo.fourhead.SearchTmdbActivity;
import com.zendezo.fourhead.app.Application;

public final class SearchTmdbClickListener implements View.OnClickListener {

    public final Fragment fragment;
    public final int requestCode;

    public SearchTmdbClickListener(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be hosted by a SearchActivity, or the cast fails; a detached fragment
        // does nothing.
        SearchActivity parentActivity = (SearchActivity) this.fragment.getActivity();
        if (parentActivity != null) {
            int target = this.requestCode;
            CharSequence query = parentActivity.searchView.getQuery();
            Intent intent = SearchActivity.createIntent(parentActivity, SearchTmdbActivity.class, null, query);
            // The request code is used only as the EXTRA_PAGE extra of the new intent.
            intent.putExtra("EXTRA_PAGE", target);
            Application.startActivityWithTransition(parentActivity, intent);
        }
    }
}
