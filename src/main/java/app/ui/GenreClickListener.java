package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.MovieGenresActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.tmdb.model.Genre;

/**
 * Opens the library's movies of the clicked genre, with that genre's tab selected.
 */
public class GenreClickListener implements View.OnClickListener {
    public final MovieDetailsFragment owner;
    public final Genre genre;

    public GenreClickListener(MovieDetailsFragment owner, Genre genre) {
        this.owner = owner;
        this.genre = genre;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.getActivity() != null) {
            // The genre id travels as a string, as the genre pager compares ids by toString().
            Intent intent = new Intent(this.owner.getActivity(), MovieGenresActivity.class);
            intent.putExtra("coll_id", String.valueOf(this.genre.id));
            Application.startActivityWithTransition(this.owner.getActivity(), intent);
        }
    }
}
