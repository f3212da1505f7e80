/*
 * Handles the confirm button of the movie refresh dialog: reads the two checkboxes, optionally
 * takes the edited title, shows the owner's progress bar and sends the refresh request for
 * owner.movie with the cache flag and search title.
 */
package app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.adapter.BackgroundTask2;
import app.adapter.HttpCallAsyncTask;
import app.error.SourceException;
import app.rpc.XbmcRequestTask;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

public class RefreshMovieListener extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    public final MovieDetailsFragment owner;
    public final String title;

    public RefreshMovieListener(MovieDetailsFragment owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // Unless the update box is checked, the title given to the constructor is the one
        // searched.
        String searchTitle = title;
        boolean ignoreCache = ((CheckBox) dialog.getCustomView().findViewById(R.id.ignore)).isChecked();
        boolean updateTitle = ((CheckBox) dialog.getCustomView().findViewById(R.id.update_title)).isChecked();

        if (updateTitle) {
            EditText titleEdit = (EditText) dialog.getCustomView().findViewById(R.id.title);
            searchTitle = titleEdit.getText().toString();
        }

        owner.progressBar.setVisibility(View.VISIBLE);

        XbmcRequestTask reloadAction = new XbmcRequestTask(R.string.xbmc_rest_refresh_movie, GenericResponse.class);

        reloadAction.callback = new HttpCallAsyncTask.ResultCallback() {

            @Override
            public void onError(SourceException error) {
                BaseActivity a = (BaseActivity) owner.getActivity();
                if (a != null) {
                    a.onError(error);
                }
                // On error the progress bar hides at once; on success HideViewTask runs after 5000
                // ms through the owner's handler.
                owner.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Object result) {
                owner.handler.postDelayed(new HideViewTask(owner), 5000);
            }
        };

        // The arguments go in the order movie id, ignore-cache flag, search title.
        reloadAction.executeOnExecutor(BackgroundTask2.EXECUTOR, owner.movie.xbmcId, ignoreCache, searchTitle);
    }
}
