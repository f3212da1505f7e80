/*
 * Deletes the downloaded episodes of one season of a show in the background, then shows a toast if
 * any were removed. Only episodes that DownloadController reports as downloaded are tried, and
 * each is counted as a success or a failure.
 */
package app.ui;

import android.widget.Toast;

import com.zendezo.fourhead.R;
import api.couchpotato.MediaUtils;
import app.adapter.BackgroundTask2;
import app.download.DownloadController;
import com.zendezo.fourhead.library.model.TvShow;
import com.zendezo.fourhead.library.model.TvShowEpisode;

public class DeleteEpisodesTask extends BackgroundTask2<Void, Void, Integer> {
    public final AbstractPlayerActivity activity;
    public final TvShow show;
    public final int season;

    public DeleteEpisodesTask(AbstractPlayerActivity activity, TvShow show, int season) {
        this.activity = activity;
        this.show = show;
        this.season = season;
    }

    @Override
    public Integer doInBackground(Void... input) {
        int succeeded = 0;
        int failed = 0;
        // The season's episode list is locked for the whole loop, so it is not changed while the
        // deletions run.
        synchronized (show.getSeason(season).getEpisodes()) {
            for (TvShowEpisode episode : show.getSeason(season).getEpisodes()) {
                if (DownloadController.isEpisodeDownloaded(this.show, episode)) {
                    if (DownloadController.deleteEpisodeDownloads(this.show, season, episode.episode)) {
                        succeeded++;
                    } else {
                        failed++;
                    }
                }
            }
        }
        // With 3 deletions succeeded and 1 failed this gives 2, and with 0 succeeded it gives -1,
        // so any positive result means at least one deletion succeeded.
        return succeeded > 0 && failed < 0 ? 1 : succeeded > 0 ? 2 : -1;
    }

    @Override
    public void onPostExecute(Integer result) {
        // Nothing is shown when no episode was deleted.
        if (result > 0) {
            Toast.makeText(this.activity, MediaUtils.getStringById(R.string.download_delete_success), Toast.LENGTH_LONG).show();
        }
    }
}
