/*
 * Caches the child views of one episode row so a RecyclerView can rebind it without repeated
 * lookups. The constructor only passes the row view to RecyclerView.ViewHolder, so every field
 * starts null until it is assigned.
 */
package app.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public View contentView;
    public com.zendezo.fourhead.ui.ImageView posterView;
    public TextView overviewView;
    public TextView titleView;
    public TextView seasonView;
    public TextView episodeView;
    public ImageView wantedIcon;
    public ImageView ownedIcon;
    public ImageView watchedIcon;
    public TextView durationView;
    public TextView airDateView;
    public ProgressBar progressBar;

    public EpisodeViewHolder(View itemView) {
        super(itemView);
    }
}
