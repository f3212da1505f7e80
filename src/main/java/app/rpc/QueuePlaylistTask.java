/*
 * Replaces playlist 1 with the given items. It clears the playlist first, then queues each item by
 * id or by path depending on its media type. Playback starts right after the first item is queued.
 * Commands go out in batches of 50 items.
 */
package app.rpc;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;

import java.util.List;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;

public class QueuePlaylistTask extends BackgroundTask<Void, Void, Void> {
    
    public final List files;

    public QueuePlaylistTask(XbmcController controller, List files) {
        this.files = files;
    }

    @Override
    public Void doInBackground(Void... params) {
        BatchRequest request = new BatchRequest();   
        
        int pId = 1;
        // The clear goes into the first batch, so with 50 or more items that batch holds clear,
        // item 0, open and items 1-49: 52 commands.
        request.addCommand(R.string.xbmc_rest_playlist_clear, pId);
        
        for (int i = 0; i < files.size(); i++) {
            // Checked for every item; commands built but not yet sent are dropped, leaving the
            // playlist cleared and partly filled.
            if (isCancelled()) {
                return null;
            }
            // Send the commands in batches of 50
            if (i > 0 && (i % 50) == 0) {
                request.execute();
                request = new BatchRequest();
            }
            
            XbmcFile file = (XbmcFile) files.get(i);
            switch (file.mediaType) {
            case music:
                request.addCommand(R.string.xbmc_rest_playlist_queue_song, pId, file.id);
                break;
            case album:
                request.addCommand(R.string.xbmc_rest_playlist_queue_album, pId, file.id);
                break;
            case movie:
                request.addCommand(R.string.xbmc_rest_playlist_queue_movie, pId, file.id);
                break;
            default:
                if (XbmcFileType.file == file.fileType) {
                    request.addCommand(R.string.xbmc_rest_playlist_queue_file, pId, MediaUtils.normalizePath(file.file));
                }
                else {
                    request.addCommand(R.string.xbmc_rest_playlist_queue_directory, pId, MediaUtils.normalizePath(file.file));
                }
                break;
            }
            // Opening right after the first item lets playback begin while later batches are still
            // queuing. For an empty list the loop never runs, and only the clear is sent.
            if (i == 0) {
                request.addCommand(R.string.xbmc_rest_playlist_open, pId, 0);
            }
        }
        request.execute();
        
        return null;
    }
}
