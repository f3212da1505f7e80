/*
 * Opens TvShowDetailsActivity for the show at the clicked holder's current adapter position,
 * passing the show's xbmcId and copying showLocalDownloadOnly from the list fragment's arguments.
 * On tablets it builds a SharedElements set from the row's views, chosen by the display mode and
 * by whether the poster has a bitmap, and starts the activity through BaseActivity's transition
 * animator. On other devices it starts the activity from the fragment with no shared views.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import app.adapter.DeviceUtils;
import app.adapter.DisplayMenu;
import app.home.holder.EpisodeViewHolder;
import app.ui.transition.SharedElements;
import api.couchpotato.MediaUtils;
import com.zendezo.fourhead.R;
import com.zendezo.fourhead.TvShowDetailsActivity;
import com.zendezo.fourhead.library.model.TvShow;

public class TvShowClickListener2 implements View.OnClickListener {
    public final TvShowListFragment.TvShowAdapter holder;
    public final EpisodeViewHolder itemHolder;
    public final View itemView;

    public TvShowClickListener2(TvShowListFragment.TvShowAdapter holder, final EpisodeViewHolder pos, final View v) {
        this.holder = holder;
        this.itemHolder = pos;
        this.itemView = v;
    }

    @Override
    public void onClick(final View v) {
        BaseActivity currentActivity = (BaseActivity) holder.owner.getActivity();
        // RecyclerView reports -1 (NO_POSITION) while a row is being rebound or removed, so such
        // clicks are ignored rather than indexing items with -1.
        if (currentActivity != null && itemHolder.getAdapterPosition() >= 0) {
            Intent intent = new Intent(currentActivity, TvShowDetailsActivity.class);
            intent.putExtra("id", ((TvShow) holder.owner.items.get(itemHolder.getAdapterPosition())).xbmcId);
            if (holder.owner.getArguments() != null) {
                // A missing key falls back to false.
                boolean alwaysLocal = holder.owner.getArguments().getBoolean("showLocalDownloadOnly", false);
                intent.putExtra("showLocalDownloadOnly", alwaysLocal);
            }
            if (DeviceUtils.isTablet()) {
                SharedElements sharedElements = new SharedElements(currentActivity);
                // Poster mode shares the poster, watched icon and details block and fades the
                // overview and progress bar; when the poster has no bitmap in either mode, nothing
                // is shared and no transition extra is set.
                if (DisplayMenu.ViewMode.POSTER == holder.owner.displayMode.getViewMode() && itemHolder.posterView.hasBitmap()) {
                    intent.putExtra("transition", "transition-poster");
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_poster), itemHolder.posterView);
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), itemHolder.watchedIcon);
                    sharedElements.addAlphaView(itemHolder.overviewView);
                    sharedElements.addAlphaView(itemHolder.progressBar);
                    // Layouts without a tvshow_content view share the whole row as the details
                    // element.
                    if (itemView.findViewById(R.id.tvshow_content) != null)
                        sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), itemView.findViewById(R.id.tvshow_content));
                    else
                        sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), itemView);

                } else if (itemHolder.posterView.hasBitmap()) {
                    intent.putExtra("transition", "transition-fanart");
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_thumb), itemHolder.posterView);
                    final String thumbShadow = MediaUtils.getStringById(R.string.transition_thumb_shadow);
                    sharedElements.addSharedView(thumbShadow, itemView.findViewById(R.id.tvshow_thumb_shadow));
                    sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_watched), itemHolder.watchedIcon);
                    sharedElements.addAlphaView(itemHolder.episodeView);
                    sharedElements.addAlphaView(itemHolder.overviewView);
                    sharedElements.addAlphaView(itemHolder.titleView);
                    sharedElements.addAlphaView(itemHolder.airDateView);
                    sharedElements.addAlphaView(itemHolder.progressBar);
                    sharedElements.addAlphaView(itemView.findViewById(R.id.divider));
                    sharedElements.addAlphaView(itemView.findViewById(R.id.tvshow_thumb_shadow));
                    // With spanCount 3, landMiddle is 1.0, so positions 6, 7 and 8 fall in columns
                    // 0, 1 and 2 and use bottom_left, bottom_center and bottom_right. With
                    // spanCount 4, landMiddle is 1.5, no column equals it, columns 0 and 1 go left
                    // and columns 2 and 3 go right. In portrait no details element is added in
                    // this mode.
                    if (holder.owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Pick the detail anchor matching the clicked item's column
                        float landMiddle = (holder.owner.spanCount - 1) / 2.0f;
                        float showPosition = itemHolder.getAdapterPosition() % holder.owner.spanCount;
                        if (showPosition == landMiddle)
                            sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), currentActivity.findViewById(R.id.bottom_center));
                        else if (showPosition < landMiddle)
                            sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), currentActivity.findViewById(R.id.bottom_left));
                        else
                            sharedElements.addSharedView(MediaUtils.getStringById(R.string.transition_details), currentActivity.findViewById(R.id.bottom_right));
                    }
                }
                currentActivity.startActivityWithTransitionAnimator(intent, sharedElements);
            } else {
                // Non-tablet devices skip shared elements and start the activity from the
                // fragment.
                holder.owner.startActivity(intent);
            }
        }
    }
}
