/*
 * Caches a genre row's image, content view and a list of label views for RecyclerView reuse.
 */
package app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendezo.fourhead.ui.ImageView;

import java.util.ArrayList;
import java.util.List;

public class GenreViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public List<TextView> labels;
    public View contentView;

    public GenreViewHolder(View itemView) {
        super(itemView);

        // Starts labels empty but non-null, so views can be added to it without a null check.
        labels = new ArrayList<>();
    }
}
