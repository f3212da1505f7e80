/*
 * Opens the overflow menu of a movie row and carries out play, add-to-queue or download on that
 * row's movie. The row is looked up in the adapter by the entry's position at click time, not when
 * the listener was created.
 */
package app.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.zendezo.fourhead.R;

import app.player.PlayerManager;
import api.couchpotato.MediaUtils;

public class MovieMenuListener implements View.OnClickListener {
    public final MovieListFragment.MovieItemHolder holder;
    public final MovieListFragment.MovieEntry item;

    public MovieMenuListener(MovieListFragment.MovieItemHolder holder, MovieListFragment.MovieEntry item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item at that position must be a MovieRow, or the cast throws.
        final MovieListFragment.MovieRow row = (MovieListFragment.MovieRow) holder.adapter.items.get(item.getAdapterPosition());
        PopupMenu overflow = new PopupMenu(holder.adapter.getContext(), MediaUtils.positionOverflowHandle(v));
        overflow.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                if (i == R.id.action_play) {
                    // The player service is started before playback is requested from
                    // PlayerManager.
                    MediaUtils.startPlayerService(holder.adapter.getContext());
                    PlayerManager.instance.play(row.movie);
                } else if (i == R.id.action_play_queue) {
                    PlayerManager.instance.addToQueue(row.movie);
                } else if (i == R.id.action_download) {
                    MainActivity2 host = (MainActivity2) holder.adapter.getActivity();
                    // Download goes through the host activity; when the fragment is detached,
                    // nothing happens.
                    if (host != null) {
                        host.downloadMovie(row.movie.xbmcId);
                    }
                }
                // Every click, including ids that match no branch, is reported as handled.
                return true;
            }
        });
        overflow.inflate(R.menu.music_list_item);
        overflow.show();
    }
}
