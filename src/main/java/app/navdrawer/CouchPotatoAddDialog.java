/*
 * Shows a picker of CouchPotato profiles for a TMDB movie and adds the movie under the chosen
 * profile. Profile labels come from MediaUtils.profiles in list order, so the picked index maps
 * back to the same profile. The add request runs on the CouchPotato executor. On success the movie
 * is recorded as wanted in the shared library cache and a toast confirms it; on failure the error
 * message is toasted.
 */
package app.navdrawer;

import android.view.View;
import android.widget.Toast;

import api.couchpotato.CouchPotatoAddMovie;
import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.library.provider.LibraryCache;
import app.ui.transition.RevealDialogBuilder;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.couchpotato.model.CouchPotatoProfile;
import com.zendezo.fourhead.library.SharedDB;
import com.zendezo.fourhead.library.model.WantedMovie;
import com.zendezo.fourhead.tmdb.model.TmdbMovieDetails;

import java.util.ArrayList;
import java.util.List;

public class CouchPotatoAddDialog {
    public final TmdbMovieDetails movie;
    public final View anchor;

    public CouchPotatoAddDialog(final TmdbMovieDetails movie, final View anchor) {
        this.movie= movie;
        this.anchor= anchor;
    }

    public final void showProfilePicker() {
        // Nothing is shown when there is no movie or no current activity to host the dialog.
        if (null != movie && null != Application.getCurrentActivity()) {
            final int size= MediaUtils.profiles.size();
            final String[] profileNames= new String[size];
            for (int i= 0; i < size; i++) {
                profileNames[i]= MediaUtils.profiles.get(i).label;
            }
            final com.afollestad.materialdialogs.MaterialDialog.Builder builder= new RevealDialogBuilder(Application.getCurrentActivity(), anchor);
            builder.title("Select a profile");
            builder.items(profileNames);
            builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int index, CharSequence item) {
                            // index is the position in profileNames, which was filled from the
                            // same list in the same order.
                            final CouchPotatoProfile profile= MediaUtils.profiles.get(index);
                            profile.toString();
                            new CouchPotatoAddMovie() {
                                @Override
                                public void onPostExecute(Object result) {
                                    if (null != error) {
                                        Toast.makeText(Application.instance, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        // Only the IMDb and TMDB ids are stored on the wanted
                                        // entry.
                                        final TmdbMovieDetails details= CouchPotatoAddDialog.this.movie;
                                        final WantedMovie wantedMovie= new WantedMovie();
                                        wantedMovie.imdbId= details.imdbId;
                                        wantedMovie.tmdbId= details.id;
                                        final SharedDB shared= LibraryCache.shared;
                                        // With no shared cache loaded, the entry goes into a new
                                        // list that nothing else holds, so the movie is not
                                        // recorded anywhere.
                                        final List<WantedMovie> wantedList= null != shared ? shared.wantedMovies : new ArrayList<WantedMovie>();
                                        wantedList.add(wantedMovie);
                                        // The confirmation needs an activity that is current when
                                        // the request finishes; without one the wanted entry is
                                        // still added but no toast appears.
                                        if (null != Application.getCurrentActivity()) {
                                            Toast.makeText(Application.getCurrentActivity(), CouchPotatoAddDialog.this.movie.title + " added successfully ! (" + profile.label + ")",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }.executeOn(BackgroundTask.COUCHPOTATO_EXECUTOR, new CouchPotatoAddMovie.AddMovieParams[] {new CouchPotatoAddMovie.AddMovieParams(movie.imdbId, movie.title, profile)});
                        }
                    });
            builder.theme(Application.getThemeMode());
            builder.backgroundColorRes(R.color.appPrimaryColor);
            builder.build().show();
        }
    }
}
