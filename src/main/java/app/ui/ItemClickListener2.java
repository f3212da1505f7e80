/*
 * Handles clicks on addon list entries, using the entry bound to the holder when the click
 * happens. Directories open another explorer screen for that folder, and movies and episodes open
 * their library detail screens. All other entries are handed to the current player.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.zendezo.fourhead.AddonExplorerActivity;
import com.zendezo.fourhead.MovieDetailsActivity;
import com.zendezo.fourhead.TvShowEpisodesDetailsActivity;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

import app.player.PlayerManager;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;
import com.zendezo.fourhead.xbmc.model.XbmcMediaType;

public class ItemClickListener2 implements View.OnClickListener {

    public final AddonListFragment.AddonAdapter adapter;
    public final AddonListFragment.AddonViewHolder holder;

    public ItemClickListener2(AddonListFragment.AddonAdapter adapter, AddonListFragment.AddonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MainActivity2 a = (MainActivity2) adapter.outer.getActivity();
        if (a != null) {
            XbmcFile file = holder.file;

            // The YouTube search input path skips this branch and reaches the later checks, so it
            // is not browsed as a folder.
            if (XbmcFileType.directory == file.fileType
                    && !("plugin://plugin.video.youtube/kodion/search/input/".equals(file.file))) {
                // addon directory, so view children
                Intent intent = new Intent(a, AddonExplorerActivity.class);
                intent.putExtra("folder", file);
                Application.startActivityWithTransition(a, intent);
            } else if (XbmcMediaType.movie == file.mediaType) {
                Intent intent = new Intent(a, MovieDetailsActivity.class);
                // file.id can be a library id that bindItem matched by path.
                intent.putExtra("id", file.id);
                Application.startActivityWithTransition(a, intent);
            } else if (XbmcMediaType.episode == file.mediaType) {
                Intent intent = new Intent(adapter.outer.getActivity(), TvShowEpisodesDetailsActivity.class);
                // The episode screen is opened by show id, with the season and episode numbers as
                // extras.
                intent.putExtra("id", file.tvShowId);
                intent.putExtra("episode", file.episode);
                intent.putExtra("season", file.season);
                Application.startActivityWithTransition(a, intent);
            } else if (XbmcMediaType.album == file.mediaType || XbmcMediaType.song == file.mediaType) {
                PlayerManager.currentPlayer.openFile(file, false);
            } else {
                // Anything that is not a plain file, such as a directory that reached this branch,
                // is sent to the player and also opens the remote drawer.
                PlayerManager.currentPlayer.openFile(file, false);
                if (file.fileType != XbmcFileType.file) {
                    a.openRemoteDrawer();
                }
            }
        }
    }
}
