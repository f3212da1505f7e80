package app.ui;

import android.view.View;

public class HideViewTask implements Runnable {

    public final ViewHolder holder;
    public HideViewTask(ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // GONE also frees the indicator's layout space.
        holder.outer.host.indicatorView.setVisibility(View.GONE);
    }
}
