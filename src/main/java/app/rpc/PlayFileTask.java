/*
 * Replaces playlist 1 with one file or directory and starts it at index 0. The clear, queue and
 * open commands go out as a single batch array in that order, so open only sees the newly queued
 * item.
 */
package app.rpc;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcFile;

import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask;
import com.zendezo.fourhead.xbmc.model.XbmcFileType;

public class PlayFileTask extends BackgroundTask<Void, Void, Void> {
    public final XbmcFile file;

    public PlayFileTask(XbmcController controller, XbmcFile file) {
        this.file = file;
    }

    @Override
    public Void doInBackground(Void... params) {
        BatchRequest request = new BatchRequest();   
        
        int pId = 1;
        request.addCommand(R.string.xbmc_rest_playlist_clear, pId);
        
        // Any fileType other than file is queued through the directory template.
        if (XbmcFileType.file == file.fileType) {
            request.addCommand(R.string.xbmc_rest_playlist_queue_file, pId, MediaUtils.normalizePath(file.file));
        }
        else {        
            request.addCommand(R.string.xbmc_rest_playlist_queue_directory, pId, MediaUtils.normalizePath(file.file));
        }
        
        request.addCommand(R.string.xbmc_rest_playlist_open, pId, 0);
        request.execute();
        
        return null;
    }
}
