/*
 * Caches the child views of one extended list row, such as the poster, text fields and state
 * icons, for RecyclerView reuse. Nothing is looked up here, so each field is null until it is
 * assigned.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ExtendedViewHolder extends RecyclerView.ViewHolder {
    public com.zendezo.fourhead.ui.ImageView posterView;
    public TextView titleView;
    public TextView nameView;
    public TextView dateView;
    public TextView ratingView;
    public ImageView wantedIcon;
    public ImageView favoriteIcon;
    public ImageView watchedIcon;
    public TextView voteView;
    public TextView countView;
    public View rootOverlay;

    public ExtendedViewHolder(View itemView) {
        super(itemView);
    }
}
