package app.ui;

import android.view.View;

import app.home.holder.GenreViewHolder;

/**
 * Makes holder.itemView visible when run, so callers can defer this by posting it.
 */
final class ShowViewRunnable implements Runnable {
    public final GenreViewHolder holder;

    @Override
    public final void run() {
        holder.itemView.setVisibility(View.VISIBLE);
    }

    public ShowViewRunnable(GenreViewHolder holder) {
        this.holder = holder;
    }
}
