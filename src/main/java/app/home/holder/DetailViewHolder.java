/*
 * Holds references to one detail row's child views for RecyclerView reuse. The constructor only
 * passes the row to RecyclerView.ViewHolder, so every public view field stays null until it is
 * assigned after construction.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DetailViewHolder extends RecyclerView.ViewHolder {

    public DetailViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView iconView;
    /**
     * Uses the app's own ImageView class, unlike iconView, which is the Android widget.
     */
    public com.zendezo.fourhead.ui.ImageView posterView;
    public TextView titleView;
    public TextView yearView;
    public TextView countView;
    public TextView ratingView;
    public TextView durationView;

    public TextView networkView;
    public TextView statusView;

    public View overlayView;
    public View posterFrame;
    public View placeholderView;
    public ProgressBar progressView;
    public TextView genreView;
    public TextView runtimeView;
}
