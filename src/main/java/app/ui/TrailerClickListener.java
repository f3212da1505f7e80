package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.tmdb.model.Trailer;
import com.zendezo.fourhead.youtube.YoutubeTrailerPlayerActivity;

/**
 * Opens the YouTube trailer player with the trailer's video id. The name passed is "<movie title>
 * - <trailer name>".
 */
public class TrailerClickListener implements View.OnClickListener {
    public final MovieDetailsFragment owner;
    public final Trailer trailer;

    public TrailerClickListener(MovieDetailsFragment owner, Trailer trailer) {
        this.owner = owner;
        this.trailer = trailer;
    }

    @Override
    public void onClick(View view) {
        // The trailers come from the TMDb details, so their title is known; a library movie's
        // title is used before them.
        String title = this.owner.movie != null ? this.owner.movie.title : this.owner.tmdbDetails.title;
        Intent intent = new Intent(this.owner.getContext(), YoutubeTrailerPlayerActivity.class);
        intent.putExtra("videoId", this.trailer.source);
        intent.putExtra("videoName", title + " - " + this.trailer.name);
        this.owner.startActivity(intent);
    }
}
