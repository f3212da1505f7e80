/*
 * Deletes one TV episode's downloads through DownloadController on a background thread. It shows a
 * long success toast in the player activity when the deletion reports true.
 */
package app.ui;

import android.widget.Toast;

import app.adapter.BackgroundTask2;
import api.couchpotato.MediaUtils;
import app.download.DownloadController;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.library.model.TvShow;

public class DeleteDownloadTask extends BackgroundTask2<Void, Void, Boolean> {
    public final AbstractPlayerActivity context;
    public final int episode;
    public final int season;
    public final TvShow show;

    public DeleteDownloadTask(AbstractPlayerActivity context2, TvShow show2, int season2, int episode2) {
        this.context = context2;
        this.show = show2;
        this.season = season2;
        this.episode = episode2;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        return Boolean.valueOf(DownloadController.deleteEpisodeDownloads(this.show, this.season, this.episode));
    }

    @Override
    public void onPostExecute(Boolean isSuccess) {
        // A false result shows no message.
        if (isSuccess.booleanValue()) {
            Toast.makeText(this.context, MediaUtils.getStringById(R.string.download_delete_success), Toast.LENGTH_LONG).show();
        }
    }
}
