package app.adapter;

import app.error.SourceException;

/**
 * A BackgroundTask2 that keeps the SourceException thrown by doInBackground in error, for
 * onPostExecute to report.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends BackgroundTask2<Params, Progress, Result> {

    public SourceException error;

    @Override
    void onBackgroundError(SourceException e) {
        error = e;
    }
}
