/*
 * Opens the details screen for a tapped TV show in the TMDB grid. A show found locally by group id
 * opens by its xbmcId; otherwise the TMDB id, air date, title and image paths are passed. When
 * transitions are on, shared views are chosen from the display mode and poster state.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.adapter.DeviceUtils;
import app.adapter.DisplayMenu;
import app.home.holder.EpisodeViewHolder;
import app.library.provider.LibraryCache;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.tmdb.response.GetTvShowListResponse;

// OnClickListener that opens the details for an item in a TV show list.
public class TvShowClickListener implements View.OnClickListener {

	public final TvShowsTmdbGridFragment.TvShowAdapter owner;
	public final EpisodeViewHolder item;
	public final View anchor;

	public TvShowClickListener(TvShowsTmdbGridFragment.TvShowAdapter owner, EpisodeViewHolder item, View anchor) {
		this.owner = owner;
		this.item = item;
		this.anchor = anchor;
	}

	/**
	 * Does nothing when owner.fragment.getActivity() returns null.
	 */
	@Override
	public void onClick(View view) {
		BaseActivity activity = (BaseActivity) owner.fragment.getActivity();
		// A negative adapter position means the holder is no longer bound to a row, so the click
		// is ignored.
		if (activity != null && this.item.getAdapterPosition() >= 0) {
			Intent i = new Intent(activity, TvShowDetailsActivity.class);
			// this.item.getAdapterPosition() selects the clicked entry in the fragment's items.
			GetTvShowListResponse.TvShowResult item = owner.fragment.items.get(this.item.getAdapterPosition());
			// A show already in the local library opens by its library id, so only its xbmcId is
			// needed.
			TvShow localTvShow = LibraryCache.getTvShowByGroupId(item.id);
			if (localTvShow != null) {
				i.putExtra("id", localTvShow.xbmcId);
			} else {
				i.putExtra("tmdbid",item.id);
				i.putExtra("premiered",item.firstAirDate);
				i.putExtra("title",item.name);
				i.putExtra("tmdb_poster",item.posterPath);
				i.putExtra("tmdb_fanart",item.backdropPath);
			}
			// Without transitions the fragment starts the screen with no shared views.
			if (DeviceUtils.useTransitions()) {
				SharedElements s = new SharedElements(activity);
				// Poster mode with a loaded poster shares the poster, the watched icon and the
				// details area, and fades the overview.
				if (DisplayMenu.ViewMode.POSTER == owner.fragment.displayMode.getViewMode() && this.item.posterView.hasBitmap()) {
					i.putExtra("transition", "transition-poster");
					s.addSharedView(MediaUtils.getStringById(R.string.transition_poster), this.item.posterView);
					s.addSharedView(MediaUtils.getStringById(R.string.transition_watched), this.item.watchedIcon);
					s.addAlphaView(this.item.overviewView);
					// The details view is the anchor's tvshow_content child when present, else the
					// whole anchor.
					if (anchor.findViewById(R.id.tvshow_content) != null) {
						s.addSharedView(MediaUtils.getStringById(R.string.transition_details), anchor.findViewById(R.id.tvshow_content));
					} else {
						s.addSharedView(MediaUtils.getStringById(R.string.transition_details), anchor);
					}
				} else if (this.item.posterView.hasBitmap()) {
					i.putExtra("transition", "transition-fanart");
					s.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), this.item.posterView);
					String id = MediaUtils.getStringById(R.string.transition_thumb_shadow);
					s.addSharedView(id, anchor.findViewById(R.id.tvshow_thumb_shadow));
					s.addSharedView(MediaUtils.getStringById(R.string.transition_watched), this.item.watchedIcon);
					s.addAlphaView(this.item.titleView);
					s.addAlphaView(this.item.overviewView);
					s.addAlphaView(this.item.episodeView);
					s.addAlphaView(this.item.airDateView);
					s.addAlphaView(anchor.findViewById(R.id.divider));
					s.addAlphaView(anchor.findViewById(R.id.tvshow_thumb_shadow));
					// In landscape, the details view is taken from the bottom left, center or
					// right, by the item's column against the middle column. With spanCount 3 the
					// center is 1.0, so position 4 (column 1) uses bottom_center, position 3
					// (column 0) bottom_left and position 5 (column 2) bottom_right. With
					// spanCount 2 the center is 0.5, so only left or right is ever chosen.
					if (owner.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						float center = (owner.fragment.spanCount - 1) / 2.0F;
						float fromCenter = this.item.getAdapterPosition() % owner.fragment.spanCount;
						if (fromCenter == center) {
							s.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_center));
						} else if (fromCenter < center) {
							s.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_left));
						} else {
							s.addSharedView(MediaUtils.getStringById(R.string.transition_details), activity.findViewById(R.id.bottom_right));
						}
					}
				}
				// The intent is started through the activity even when no shared views were added.
				activity.startActivityWithTransitionAnimator(i, s);
			} else {
				owner.fragment.startActivity(i);
			}
		}
	}
}
