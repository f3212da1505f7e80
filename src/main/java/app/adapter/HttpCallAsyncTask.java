/*
 * Runs a CachingRequest in doInBackground and hands the outcome to callback in onPostExecute. A
 * SourceException is logged and kept in lastError with a null result, and onError is then called
 * instead of onSuccess; with no callback set, the outcome is only available through getLastError.
 */
package app.adapter;

import android.util.Log;

import app.error.SourceException;

public abstract class HttpCallAsyncTask<Params, Progress, Result> extends BackgroundTask2<Params, Progress, Result> {

    public final CachingRequest<Params, Result> request;
    public SourceException lastError;
    public ResultCallback<Result> callback;

    public HttpCallAsyncTask(CachingRequest<Params, Result> request) {
        this.request = request;
    }

    @Override
    public Result doInBackground(Params... params) {
        Result result = null;
        try {
            result = request.execute(params);
        } catch (SourceException e) {
            Log.e("HttpCallAsyncTask", "Fucking exception", e);
            // Nothing here resets lastError, so a later run of the same object still reports this
            // error.
            lastError = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(Result result) {
        if (callback != null)
            if (lastError != null)
                callback.onError(lastError);
            else
                callback.onSuccess(result);
    }

    public SourceException getLastError() {
        return lastError;
    }

    public void setReadTimeout(int millis) {
        request.readTimeout = millis;
    }

    public interface ResultCallback<R> {
        void onSuccess(R result);

        void onError(SourceException exception);
    }
}
