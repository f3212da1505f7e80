package app.tmdb.task;

import app.adapter.BackgroundTask2;
import app.adapter.CachingRequest;
import app.adapter.HttpCallAsyncTask;

/**
 * Asynchronous task that makes sure the TMDB configuration is loaded before it runs its request.
 * Once the configuration has been loaded it stays in memory.
 */
public class ConfigPreloadTask<Result> extends HttpCallAsyncTask<Object, Void, Result> {

    /**
     * Preload task that was started last, or null if none was started yet.
     */
    public static BackgroundTask2<Void, Void, Void> preloadTask;

    public ConfigPreloadTask(int path, Class<Result> responseType,
                             CachingRequest.CachePolicy policy) {
        super(new ConfigRequest<>(path, responseType, policy));
    }

    /**
     * Starts a background task that loads the TMDB configuration.
     * <p/>
     * Does nothing if the configuration is already loaded or a preload task is still running.
     */
    public static void preload() {
        // only preload if it hasn't already happened
        if (ConfigRequest.configuration == null) {
            // A new preload starts only if none has run yet or the last one has finished. A
            // preload still in flight is left alone, so only one configuration fetch runs at a
            // time from here.
            if (preloadTask == null || preloadTask.status == BackgroundTask2.TaskStatus.FINISHED) {
                preloadTask = new BackgroundTask2<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(final Void... params) {
                        ConfigRequest.loadConfiguration();
                        return null;
                    }
                };
                // Runs on the background executor so the caller is not blocked while the
                // configuration loads.
                preloadTask.executeOnExecutor(BackgroundTask2.BACKGROUND_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Loads the configuration before running the HTTP request.
     */
    @Override
    public Result doInBackground(final Object... params) {
        // The configuration is loaded before the request runs. If loading fails, loadConfiguration
        // logs the error and returns null, and the request still runs.
        ConfigRequest.loadConfiguration();
        return super.doInBackground(params);
    }
}
