/*
 * Appends files to the playlist whose id comes from controller.getPlaylistId(1), without clearing
 * it first. Songs, albums and movies are queued by id. Anything else is queued by normalized path
 * as a file or a directory. Commands are sent in batches of 50.
 */
package app.rpc;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;

import java.util.List;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;

public class QueueFilesTask extends BackgroundTask<Void, Void, Void> {

    public final List files;
    public final XbmcController controller;

    public QueueFilesTask(XbmcController controller, List files) {
        this.controller = controller;
        this.files = files;
    }

    @Override
    public Void doInBackground(Void... params) {
        BatchRequest request = new BatchRequest();
        for (int i = 0; i < files.size(); i++) {
            // Send the commands in batches of 50
            if (i > 0 && (i % 50) == 0) {
                // Cancellation is checked only at batch boundaries, so a cancelled task drops the
                // batch it has built but not yet sent.
                if (isCancelled()) {
                    return null;
                }
                request.execute();
                request = new BatchRequest();
            }

            XbmcFile file = (XbmcFile) files.get(i);
            switch (file.mediaType) {
            case music:
                request.addCommand(R.string.xbmc_rest_playlist_queue_song, controller.getPlaylistId(1), file.id);
                break;
            case album:
                request.addCommand(R.string.xbmc_rest_playlist_queue_album, controller.getPlaylistId(1), file.id);
                break;
            case movie:
                request.addCommand(R.string.xbmc_rest_playlist_queue_movie, controller.getPlaylistId(1), file.id);
                break;
            default:
                if (XbmcFileType.file == file.fileType) {
                    request.addCommand(R.string.xbmc_rest_playlist_queue_file, controller.getPlaylistId(1), MediaUtils.normalizePath(file.file));
                }
                else {
                    request.addCommand(R.string.xbmc_rest_playlist_queue_directory, controller.getPlaylistId(1), MediaUtils.normalizePath(file.file));
                }
                break;
            }
        }
        // Sends the remainder; for an empty list this sends an empty array.
        request.execute();
        return null;
    }
}
