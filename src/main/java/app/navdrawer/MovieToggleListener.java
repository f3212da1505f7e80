/*
 * Click listener that asks its owning drawer adapter to flip the movie section's expanded state
 * and rebuild its rows.
 */
package app.navdrawer;

import android.view.View;

public class MovieToggleListener implements View.OnClickListener {
        public final NavDrawerAdapter owner;

        public MovieToggleListener(NavDrawerAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.toggleSection("movie");
        }
    }
