/*
 * Click listener that asks its owning drawer adapter to flip the tv section's expanded state and
 * rebuild its rows.
 */
package app.navdrawer;

import android.view.View;

public class TvToggleListener implements View.OnClickListener {
        public final NavDrawerAdapter owner;

        public TvToggleListener(NavDrawerAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            owner.toggleSection("tv");
        }
    }
