/*
 * Runs a task's work on a worker thread and delivers its callbacks on the main looper through one
 * lazily created static Handler. executeOnExecutor calls onPreExecute on the caller's thread, then
 * submits a FutureTask whose call() runs doInBackground and posts the result from its finally
 * block. When that post runs, the cancelled flag picks onCancelled or onPostExecute, and status
 * becomes FINISHED. get needs executeOnExecutor to have set future first.
 */
package app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.error.SourceException;
import app.error.SourceException.ErrorKind;
import app.error.SourceException.Provider;

/**
 * Runs doInBackground on an executor and hands its result to onPostExecute on the main thread,
 * or to onCancelled once the task was cancelled. An exception thrown by doInBackground ends the
 * work with a null result, and goes to onBackgroundError as a SourceException (INTERNAL when it
 * was another one).
 */
public abstract class BackgroundTask2<Params, Progress, Result> {

    public enum TaskStatus {
        PENDING, RUNNING, FINISHED
    }

    // Every task here may wait on another (library loads, the telnet session), so the pool grows
    // instead of queueing.
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    // Runs one task at a time, in the order given.
    public static final Executor SERIAL_EXECUTOR = new Executor() {
        // Waiting wrapped runnables; active is the one handed to the pool, or null when none is.
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            // The wrapper's finally calls scheduleNext even if r throws, so one failing task does
            // not stall the queue. For example, with A and B submitted together, A starts here and
            // B waits; B is polled when A's wrapper ends.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        // Polls under the same lock as execute. An empty queue leaves active null, so the next
        // execute starts its task at once.
        synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    };

    public static final Executor serialExecutor = SERIAL_EXECUTOR;
    /**
     * These names and all those below hold THREAD_POOL_EXECUTOR, so choosing one over another does
     * not change scheduling.
     */
    public static final Executor EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor executor = THREAD_POOL_EXECUTOR;
    public static final Executor defaultExecutor = THREAD_POOL_EXECUTOR;
    public static final Executor DEFAULT_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor PARALLEL_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor BACKGROUND_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor SECONDARY_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor LOAD_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor DETAILS_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor REQUEST_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor GET = THREAD_POOL_EXECUTOR;
    public static final Executor sharedExecutor = THREAD_POOL_EXECUTOR;
    public static final Executor XBMC_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor TMDB_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor COUCHPOTATO_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor DOWNLOAD_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor MUSIC_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor dbExecutor = THREAD_POOL_EXECUTOR;
    public static final Executor ratingsExecutor = THREAD_POOL_EXECUTOR;
    public static final Executor ht_net = THREAD_POOL_EXECUTOR;

    static Handler handler;

    /**
     * Volatile because it is written on the caller's thread in executeOnExecutor and on the main
     * thread in postResult.
     */
    public volatile TaskStatus status = TaskStatus.PENDING;
    final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set as soon as call() starts, so done() can tell a future that never ran from one whose
     * call() posts its own result.
     */
    final AtomicBoolean invoked = new AtomicBoolean();
    FutureTask<Result> future;

    protected abstract Result doInBackground(Params... params) throws SourceException;

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled(Result result) {
        onCancelled();
    }

    public void onCancelled() {
    }

    // Keeps the exception of a plain task; BackgroundTask stores it in error.
    void onBackgroundError(SourceException e) {
        Log.w("BackgroundTask", "Task failed", e);
    }

    public BackgroundTask2<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        status = TaskStatus.RUNNING;
        onPreExecute();
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() {
                invoked.set(true);
                Result result = null;
                try {
                    result = doInBackground(params);
                } catch (SourceException e) {
                    onBackgroundError(e);
                } catch (RuntimeException e) {
                    // Other throwables are not caught here. The finally still posts a null result,
                    // and the FutureTask keeps the throwable for get.
                    onBackgroundError(new SourceException(Provider.INTERNAL, ErrorKind.UNKNOWN, e));
                } finally {
                    // Posting from finally means onPostExecute or onCancelled runs even after a
                    // failure, then with a null result.
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                // A task cancelled before it started still ends in onCancelled.
                if (!invoked.get()) {
                    postResult(null);
                }
            }
        };
        exec.execute(future);
        return this;
    }

    public BackgroundTask2<Params, Progress, Result> execute(Executor exec, Params... params) {
        return executeOnExecutor(exec, params);
    }

    public BackgroundTask2<Params, Progress, Result> executeOn(Executor exec, Params... params) {
        return executeOnExecutor(exec, params);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set even when future is null, so a task cancelled before executeOnExecutor
        // still runs doInBackground later but reports through onCancelled. The return is false in
        // that case, and also when the future has already completed.
        cancelled.set(true);
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final void publishProgress(final Progress... values) {
        // Checked when posting, not on delivery: an update posted just before cancel still reaches
        // onProgressUpdate.
        if (!isCancelled()) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    void postResult(final Result result) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Decided on the main thread when the post runs, so a cancel that arrives after
                // doInBackground returned, but before this runs, still leads to onCancelled.
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                status = TaskStatus.FINISHED;
            }
        });
    }

    /**
     * Synchronized so that worker threads calling it at the same time create a single Handler.
     */
    static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
