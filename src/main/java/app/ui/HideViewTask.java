/*
 * Runnable that, when run, sets the held fragment's progress bar to GONE, so it is hidden and
 * takes no layout space.
 */
package app.ui;

import android.view.View;

public class HideViewTask implements Runnable {

    public final MovieDetailsFragment holder;
    public HideViewTask(MovieDetailsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
