/*
 * Click listener that collapses the given ActionMenuFragment each time the view it is attached to
 * is clicked.
 */
package app.ui;

import android.view.View;

public final class ForwardingClickListener implements View.OnClickListener {
    public final ActionMenuFragment target;

    public ForwardingClickListener(ActionMenuFragment target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        this.target.collapse();
    }
}
