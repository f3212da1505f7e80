/*
 * Caches one row's label and poster image (the app's ImageView class) for RecyclerView reuse; both
 * fields start null.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.ui.ImageView;

public class ImageTextHolder extends RecyclerView.ViewHolder {

    public TextView labelView;
    public ImageView posterView;

    public ImageTextHolder(View itemView) {
        super(itemView);
    }
}
