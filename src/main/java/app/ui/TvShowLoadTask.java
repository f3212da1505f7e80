/*
 * Loads extra TV show data on a background thread, then builds the details panel of the host
 * screen reached through ShowLoadCallback. doInBackground fetches TMDB details into the host when
 * the show has a positive tmdbId. When OMDb is the ratings source and nothing is cached, it
 * downloads and saves ratings. It then waits for the host's pending counter to reach zero.
 * onPostExecute binds details, loads poster and fanart, hides the optional sections, refills
 * creators, crew, cast and YouTube trailers from the TMDB details, and swaps the finished view
 * into the layout.
 */
package app.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.model.CreatedBy;
import com.zendezo.fourhead.tmdb.model.TmdbTvShowDetails;
import com.zendezo.fourhead.ui.LoadingImageViewYouTube;

import java.util.ArrayList;
import java.util.List;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import app.adapter.PendingCounter;
import app.adapter.PrefKey;
import app.image.ArtworkType;
import app.library.provider.LibraryCache;
import app.library.provider.LibraryProvider;
import app.library.provider.LibraryUpdater2;

public class TvShowLoadTask extends BackgroundTask<Void, Void, Void>
{
	public final ShowLoadCallback owner;

	public TvShowLoadTask(ShowLoadCallback owner)
	{
		this.owner = owner;
	}

	@Override
	public Void doInBackground(Void... voids)
	{
		TvShow tvShow = owner.host.tvShow;

		// A null or non-positive tmdbId skips the network fetch and leaves host.tmdbDetails
		// unchanged.
		if (tvShow != null && tvShow.tmdbId != null && tvShow.tmdbId > 0) {
			owner.host.tmdbDetails = MediaUtils.fetchTvShowDetails(owner.host.tvShow.tmdbId);
		}

		// Re-reads the field from the host so the ratings step sees its current value.
		tvShow = owner.host.tvShow;

		// Ratings are fetched only when the show has an imdbRealId and the ratings_source
		// preference equals "omdb" (it defaults to "omdb"). A cached entry skips both the download
		// and the save.
		if (tvShow != null && tvShow.imdbRealId != null && "omdb".equals(MediaUtils.getStringPref(PrefKey.ratings_source, "omdb"))) {
			String imdbId = owner.host.tvShow.imdbRealId;

			if (LibraryCache.getFeatureRatingsByKey(imdbId) == null) {
				LibraryUpdater2.downloadTvShowRatings(imdbId);
				LibraryProvider.saveRatings();
			}
		}

		PendingCounter observers = owner.host.observers;

		if (observers != null) {
			// Blocks this background thread until the counter reaches zero, so onPostExecute runs
			// only after that point. A null counter skips the wait.
			observers.awaitZero();
		}

		return null;
	}

	@Override
	public void onPostExecute(Void aVoid)
	{
		// Binding runs before the activity check below, so details are bound even when the
		// activity is gone or finishing.
		owner.host.bindTvShowDetails();

		final ArtworkType artworkType = ArtworkType.poster;
		final ArtworkType bgArtworkType = ArtworkType.fanart;

		BaseActivity activity = (BaseActivity)owner.host.getActivity();

		// A null activity (host detached) or a finishing one stops here, before any image load or
		// view work.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		if (owner.host.tvShow != null) {
			// The two branches load the same images and differ only in order. With the
			// "transition-poster" transition the fanart load starts before the poster.
			if ("transition-poster".equals(owner.host.transitionName)) {
				owner.host.tmdbFanartImage.loadTvShow(owner.host.tvShow, bgArtworkType, owner.host.fanartView2);
				owner.host.posterImage.loadTvShow(owner.host.tvShow, artworkType, owner.host.posterView);
			}
			else {
				owner.host.posterImage.loadTvShow(owner.host.tvShow, artworkType, owner.host.posterView);
				owner.host.tmdbFanartImage.loadTvShow(owner.host.tvShow, bgArtworkType, owner.host.fanartView2);
			}
		}
		else {
			// Without a TvShow, fanart can still come from the arguments. This needs a positive
			// "tmdbid" (-1 when absent), a non-blank "tmdb_fanart" URL, and the poster transition.
			int tmdbId = owner.host.getArguments().getInt("tmdbid", -1);

			if (tmdbId > 0 && "transition-poster".equals(owner.host.transitionName)) {
				String backdropUrl = owner.host.getArguments().getString("tmdb_fanart");

				if (!MediaUtils.isBlank(backdropUrl)) {
					owner.host.tmdbFanartImage.loadTvShowById(tmdbId, bgArtworkType, backdropUrl, owner.host.fanartView2);
				}
			}
		}

		// show detailed content
		LayoutInflater inflater = activity.getLayoutInflater();

		owner.host.refreshWatchStatus();

		String title = null;
		String originalTitle = null;

		if (owner.host.tvShow != null) {
			title = owner.host.tvShow.title;
			originalTitle = owner.host.tvShow.originalTitle;
		}

		// The row shows only for a non-blank original title that differs from the title, and gets
		// a styled " (Original title)" suffix. Title "Dark" with original title "Dark" hides the
		// row.
		if (!MediaUtils.isBlank(originalTitle) && !originalTitle.equals(title)) {
			TextView textView = (TextView)owner.host.detailsView.findViewById(R.id.tvshow_originaltitle);
			textView.setText(originalTitle);

			SpannableString s = new SpannableString(" (Original title)");
			s.setSpan(new TextAppearanceSpan(activity, R.style.Text_Feature_Description), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.append(s);
		}
		else {
			owner.host.detailsView.findViewById(R.id.tvshow_originaltitle).setVisibility(View.GONE);
		}

		if (owner.host.tvShow != null && !MediaUtils.isBlank(owner.host.tvShow.plot)) {
			((TextView)owner.host.detailsView.findViewById(R.id.tvshow_overview)).setText(owner.host.tvShow.plot);
			owner.host.detailsView.findViewById(R.id.tvshow_overview).setVisibility(View.VISIBLE);
			owner.host.detailsView.findViewById(R.id.tvshow_overview_label).setVisibility(View.VISIBLE);
		}
		else {
			owner.host.detailsView.findViewById(R.id.tvshow_overview).setVisibility(View.GONE);
			owner.host.detailsView.findViewById(R.id.tvshow_overview_label).setVisibility(View.GONE);
		}

		// clear
		owner.host.detailsView.findViewById(R.id.label_actor).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.layout_stars).setVisibility(View.GONE);

		owner.host.detailsView.findViewById(R.id.label_creator).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.layout_creators).setVisibility(View.GONE);

		owner.host.detailsView.findViewById(R.id.label_director).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.layout_directors).setVisibility(View.GONE);

		owner.host.detailsView.findViewById(R.id.label_writer).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.layout_writers).setVisibility(View.GONE);

		owner.host.detailsView.findViewById(R.id.videos_label).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.videos_scroll).setVisibility(View.GONE);
		owner.host.detailsView.findViewById(R.id.videos_static).setVisibility(View.GONE);

		if (owner.host.tmdbDetails != null) {
			TextView textView = (TextView)owner.host.scrollView.findViewById(R.id.genres_layout);

			MediaUtils.setGenreText(textView, owner.host.tmdbDetails.genres);

			// The genre fade-in runs only while isDetailsReady is false. Setting the flag makes
			// later loads set genres without fading.
			if (!owner.host.isDetailsReady) {
				textView.setAlpha(0.0f);
				textView.animate().alpha(1.0f)
						.setDuration(600L)
						.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());

				owner.host.isDetailsReady = true;
			}

			// creators
			List<CreatedBy> createdBy = owner.host.tmdbDetails.createdBy;
			List creatorViews = new ArrayList<>();
			View creatorLabel = owner.host.detailsView.findViewById(R.id.label_creator);
			LinearLayout creatorLayout = (LinearLayout)owner.host.detailsView.findViewById(R.id.layout_creators);
			// Old creator views are removed before refilling, so repeated loads do not stack them.
			creatorLayout.removeAllViews();

			if (createdBy != null) {
				for (CreatedBy creator : createdBy) {
					// The label and layout appear only if at least one creator exists. The
					// trailing margin view is inflated whenever the list is non-null, even when it
					// is empty.
					creatorLabel.setVisibility(View.VISIBLE);
					creatorLayout.setVisibility(View.VISIBLE);
					creatorViews.add(MediaUtils.createPersonView(activity, inflater, creatorLayout, owner.host.fanartImage,
							creator.id.intValue(), creator.name, creator.profilePath, null, null));
				}

				inflater.inflate(R.layout.activity_feature_details_person_margin, creatorLayout, true);
			}

			// Person views here and the crew, cast and trailer thumbnails below are appended to
			// the host's visibilityWatchList before updateVisibleViews runs at the end.
			owner.host.visibilityWatchList.addAll(creatorViews);

			if (owner.host.tmdbDetails.credits != null) {
				owner.host.visibilityWatchList.addAll(MediaUtils.buildDirectorAndWriterViews(activity, inflater, owner.host.fanartImage, owner.host.detailsView, owner.host.tmdbDetails.credits.crew));
				owner.host.visibilityWatchList.addAll(MediaUtils.buildCastSection(activity, inflater, owner.host.fanartImage, owner.host.detailsView, owner.host.tmdbDetails.credits.cast));
			}

			if (owner.host.tmdbDetails.videos != null && owner.host.tmdbDetails.videos.results != null) {
				ArrayList<TmdbTvShowDetails.Video> ytVideos = new ArrayList<>();

				for (TmdbTvShowDetails.Video video : owner.host.tmdbDetails.videos.results) {
					// Keeps only videos whose site equals "YouTube" exactly.
					if ("YouTube".equals(video.site)) {
						ytVideos.add(video);
					}
				}

				LinearLayout scrollLayout = null;

				// Three or more YouTube videos use videos_scroll, one or two use videos_static,
				// and none leaves scrollLayout null with nothing for the loop to add.
				if (ytVideos.size() > 2) {
					owner.host.detailsView.findViewById(R.id.videos_label).setVisibility(View.VISIBLE);
					scrollLayout = (LinearLayout)owner.host.detailsView.findViewById(R.id.videos_scroll);
					scrollLayout.setVisibility(View.VISIBLE);
				}
				else if (!ytVideos.isEmpty()) {
					owner.host.detailsView.findViewById(R.id.videos_label).setVisibility(View.VISIBLE);
					scrollLayout = (LinearLayout)owner.host.detailsView.findViewById(R.id.videos_static);
					scrollLayout.setVisibility(View.VISIBLE);
				}

				if (scrollLayout != null) {
					scrollLayout.removeAllViews();
				}

				for (TmdbTvShowDetails.Video video : ytVideos) {
					// Each row is inflated against the chosen container without attaching and then
					// added explicitly. Its thumbnail gets the host's trailerLoader and the video
					// key, and a click goes to TrailerClickListener2.
					View view = activity.getLayoutInflater().inflate(R.layout.activity_movie_details_trailer, scrollLayout, false);
					((TextView)view.findViewById(R.id.trailer_name)).setText(video.name);

					LoadingImageViewYouTube thumbView = (LoadingImageViewYouTube)view.findViewById(R.id.trailer_thumb);
					thumbView.imageLoader = owner.host.trailerLoader;
					thumbView.videoId = video.key;

					owner.host.visibilityWatchList.add(thumbView);

					view.setOnClickListener(new TrailerClickListener2(owner.host, video));

					scrollLayout.addView(view);
				}
			}
		}

		// The built details view replaces whatever detailsLayout held before the progress
		// indicator is hidden.
		owner.host.detailsLayout.removeAllViews();
		owner.host.detailsLayout.addView(owner.host.detailsView);

		owner.host.circularProgress.setVisibility(View.GONE);

		owner.host.detailsView.setVisibility(View.VISIBLE);

		// The 400 ms fade-in runs only while isFirstLoad is false. Setting it afterwards makes
		// later loads show the view at once.
		if (!owner.host.isFirstLoad) {
			owner.host.detailsView.setAlpha(0.0f);
			owner.host.detailsView.animate().alpha(1.0f)
					.setDuration(400L)
					.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());

			owner.host.isFirstLoad = true;
		}

		// Runs last, after this pass has added its person views and trailer thumbnails to
		// visibilityWatchList.
		owner.host.updateVisibleViews();
	}
}
