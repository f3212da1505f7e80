/*
 * Image callback for a genre holder in the person details list: when the holder's image drawable
 * changes, it waits for the next pre-draw pass and then starts the host activity's postponed enter
 * transition.
 */
package app.ui;

import android.app.Activity;
import android.view.ViewTreeObserver;

import app.image.CacheDrawable;
import app.home.holder.GenreViewHolder;

import com.zendezo.fourhead.ui.ImageView;

public class PostponedTransitionListener extends ImageView.DrawableCallback {

        public final PersonDetailsFragment.PersonDetailsAdapter host;
        public final GenreViewHolder holder;

        public PostponedTransitionListener(PersonDetailsFragment.PersonDetailsAdapter host, GenreViewHolder holder) {
            this.host = host;
            this.holder = holder;
        }

        // Resumes the postponed enter transition once the image is about to be drawn
        @Override
        public void onDrawableChanged(final CacheDrawable value, final boolean chained) {
            holder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing itself first makes the listener run only once for each drawable
                    // change; returning true lets that frame draw.
                    holder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    Activity activity = (BaseActivity) host.fragment.getActivity();
                    // The activity is null once the fragment is detached, so no transition is
                    // started.
                    if (activity != null) {
                        activity.startPostponedEnterTransition();
                    }
                    return true;
                }
            });
        }
    }
