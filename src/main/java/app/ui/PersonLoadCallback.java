/*
 * Receives the result of a person lookup for a person details fragment and its activity. Errors go
 * to the activity when there is one; a person result is stored on the fragment, a non-blank
 * profile path becomes its picture with a fade, the title becomes the person's name, and the
 * fragment is reloaded.
 */
package app.ui;

import app.adapter.HttpCallAsyncTask;
import api.couchpotato.MediaUtils;
import app.error.SourceException;

import com.zendezo.fourhead.tmdb.model.Person;

public class PersonLoadCallback implements HttpCallAsyncTask.ResultCallback {
    public final MainActivity2 activity;
    public final PersonDetailsFragment fragment;

    public PersonLoadCallback(PersonDetailsFragment fragment, MainActivity2 activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onError(SourceException exc) {
        if (this.activity != null) {
            this.activity.onError(exc);
        }
    }

    @Override
    public void onSuccess(Object data) {
        Person result = (Person) data;
        // Entering with a non-null activity implies a non-null result; a null result with an
        // activity finishes the screen instead.
        if (result != null || this.activity == null) {
            MainActivity2 activity2 = this.activity;
            if (activity2 != null) {
                this.fragment.person = result;
                if (!MediaUtils.isBlank(result.profilePath)) {
                    this.fragment.personPicture = this.fragment.person.profilePath;
                    activity2.applyFade(0, true);
                }
                this.activity.setTitle(this.fragment.person.name);
                this.fragment.forceReload();
                return;
            }
            return;
        }
        this.activity.finish();
    }
}
