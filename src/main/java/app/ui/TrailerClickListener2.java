/*
 * Plays a TV show trailer by starting the YouTube trailer player activity. The video key goes in
 * "videoId", and "videoName" is the show title and the video name joined with " - ".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.youtube.YoutubeTrailerPlayerActivity;

public class TrailerClickListener2 implements View.OnClickListener {
    public final TvShowDetailsFragment owner;

    public final TmdbTvShowDetails.Video video;

    public TrailerClickListener2(TvShowDetailsFragment owner, TmdbTvShowDetails.Video video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        // The intent uses the owning fragment's context and is started through that fragment.
        final Intent intent = new Intent(this.owner.getContext(), YoutubeTrailerPlayerActivity.class);
        intent.putExtra("videoId", this.video.key);
        intent.putExtra("videoName", this.owner.tvShow.title + " - " + this.video.name);
        this.owner.startActivity(intent);
    }
}
