/*
 * Loads bitmaps into image views off the main thread through a shared memory cache. On a miss,
 * display sets an AsyncDrawable placeholder that weakly points to a new LoadTask and starts that
 * task. The task decodes through the subclass's decodeBitmap, enters the result into the memory
 * map and evicts entries not in use. It then applies the result only if the view still points back
 * to it. The static activeTaskCount, guarded by lock, lets queueWhileBusy requeue work.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.ui.ImageView;

import app.adapter.BackgroundTask2;
import api.couchpotato.MediaUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class ImageLoader {

    /**
     * Guards activeTaskCount and each task's started flag, so a task is counted down at most once;
     * onCancelled also notifies waiters on it.
     */
    public static final Object lock = new Object();
    /**
     * Raised when an untracked task is started and lowered when it begins running or is cancelled before that.
     * queueWhileBusy reads it to decide whether to requeue.
     */
    public static volatile int activeTaskCount;

    public final ImageCache cache;

    /**
     * Size used for every sized cache lookup and memory key.
     */
    public int requestWidth;
    public int requestHeight;
    public boolean fadeIn = false;
    /**
     * When set, a task that starts while untracked tasks are still queued hands its work to a new
     * tracked task instead of decoding.
     */
    public boolean queueWhileBusy = false;
    public boolean paused = false;
    public Resources resources;


    /**
     * Implemented by subclasses; gets the cache key and the final URL, and a null result leaves
     * nothing cached.
     */
    public abstract Bitmap decodeBitmap(String ti, String uri);

    /**
     * Placeholder set on a view while it loads; its weak taskRef links the view to its current
     * LoadTask without keeping the task alive.
     */
    public static class AsyncDrawable extends CacheDrawable {

        public WeakReference<LoadTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, String id, LoadTask task) {
            super(res, bitmap, id);
            taskRef = new WeakReference<LoadTask>(task);
        }
    }

    /**
     * Returns null for a null view, a drawable that is no AsyncDrawable, or a task already
     * collected.
     */
    public static LoadTask getLoadTask(final ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.taskRef.get();
            }
        }
        return null;
    }

    public ImageLoader() {
        resources = Application.instance.getResources();
        cache = ImageCache.getInstance();
    }



    public void display(String ti, final String uri, final ImageView imageView, Object... uriArgs) {
        if (ti == null)
            return;
        CacheDrawable bitmap;
        synchronized (cache) {
            bitmap = cache.getBitmap(ti, requestWidth, requestHeight);
            // A hit at the requested size is applied directly after cancelling the view's older
            // task, so that task cannot overwrite it later.
            if (bitmap != null) {
                LoadTask pending = getLoadTask(imageView);
                if (pending != null)
                    pending.cancel(true);
                applyDrawable(imageView, bitmap, false);
                return;
            }
            // A hit at size 0 by 0 is kept so its bitmap can serve as the placeholder while the
            // sized version loads.
            bitmap = cache.getBitmap(ti, 0, 0);
        }
        LoadTask task = getLoadTask(imageView);
        // Cancel the older task first; once the placeholder below replaces its drawable, that task
        // could no longer find the view.
        if (task != null)
            task.cancel(true);
        task = new LoadTask(imageView, ti, uri, uriArgs);
        if (bitmap != null)
            imageView.setImageDrawable(new AsyncDrawable(resources, bitmap.getBitmap(), ti, task));
        else
            imageView.setImageDrawable(new AsyncDrawable(resources, null, ti, task));
        task.executeTask(BackgroundTask2.executor);
    }

    public void applyDrawable(ImageView imageView, CacheDrawable bitmap, boolean animate) {
        if (!paused)
            imageView.setDrawableAnimated(bitmap, fadeIn || animate);
    }

    public String formatUrl(String uri, Object[] args) {
        return uri;
    }

    public class LoadTask extends BackgroundTask2<Void, Void, CacheDrawable> {

        public static final int DEFAULT_PRIORITY = 0;

        public final String uri;
        public final String key;
        public final Object[] args;
        /**
         * True only for tasks requeued by queueWhileBusy; those never change activeTaskCount.
         */
        public final boolean trackLoading;
        public final WeakReference<ImageView> viewRef;
        /**
         * Set once doInBackground has begun, which already lowered activeTaskCount for this task.
         */
        public boolean started;

        public LoadTask(ImageView view, String key, String uri, Object[] args, boolean queueAsync) {
            super();
            this.viewRef = new WeakReference<ImageView>(view);
            this.args = args;
            this.key = key;
            this.uri = uri;
            this.trackLoading = queueAsync;
        }

        public LoadTask(ImageView view, String key, String uri, Object[] args) {
            this(view, key, uri, args, false);
        }

        @Override
        public CacheDrawable doInBackground(Void... params) {
            // Setting started under the lock keeps onCancelled from decrementing a second time for
            // this task.
            synchronized (lock) {
                started = true;
                if (!trackLoading) {
                    activeTaskCount--;
                }
            }
            final String url = args != null && args.length > 0 ? formatUrl(uri, args) : uri;


            if (!MediaUtils.isBlank(url)) {
                CacheDrawable drawable = null;
                final ImageView imageView = currentView();
                if (!isCancelled() && imageView != null && !paused) {
                    // other tasks are running: requeue behind them and cancel this one
                    if (queueWhileBusy && activeTaskCount > 0) {
                        // A positive count means untracked tasks are still waiting, so the work
                        // moves to a new tracked task that does not add to the count.
                        LoadTask task = new LoadTask(imageView, key, uri, args, true);
                        AsyncDrawable d = null;
                        if (imageView.getDrawable() instanceof AsyncDrawable)
                            d = (AsyncDrawable) imageView.getDrawable();
                        if (d == null) {
                            d = new AsyncDrawable(resources, null, key, task);
                            imageView.setImageDrawable(d);
                        }
                        // Rebinding the view's drawable to the new task makes its currentView
                        // succeed and this task's fail.
                        d.taskRef = new WeakReference<LoadTask>(task);
                        task.executeTask(BackgroundTask2.executor);
                        // cancel(false) routes the finish to onCancelled, which skips the
                        // decrement because started is set.
                        cancel(false);
                        return null;
                    }

                    drawable = cache != null ? cache.getBitmap(key, requestWidth, requestHeight) : null;
                    if (drawable == null && !isCancelled() && currentView() != null && !paused) {
                        CacheDrawable cached = cache.getBitmap(key, requestWidth, requestHeight);
                        if (cached != null && cached.isInUse())
                            return cached;
                        final Bitmap bm = decodeBitmap(key, url);
                        if (bm != null) { // a null bitmap is not cached
                            drawable = new CacheDrawable(resources, bm, key);
                            CacheDrawable existing = null;
                            LruBitmapCache<CacheDrawable> memoryCache = cache.memoryCache;
                            if (memoryCache != null && key != null) {
                                String cacheKey = memoryCache.keyFor(key, requestWidth, requestHeight);
                                synchronized (memoryCache.lock) {
                                    memoryCache.putCount++;
                                    existing = (CacheDrawable) memoryCache.m.get(cacheKey);
                                    // If another task stored this key first, the new drawable is
                                    // not entered; below, its bitmap is recycled and the stored
                                    // one returned.
                                    if (existing != null) {
                                        Log.w("cache",
                                                "Key " + cacheKey + " added multiple times. Are you using the cache?");
                                    } else {
                                        memoryCache.mSize += memoryCache.sizeOf(cacheKey, drawable);
                                        memoryCache.sortedKeys.add(cacheKey);
                                        memoryCache.m.put(cacheKey, drawable);
                                    }
                                }
                                // evict entries not in use until the cache fits its max size
                                int maxSize = memoryCache.maxSize;
                                boolean fits = false;
                                synchronized (memoryCache.lock) {
                                    // Evict until mSize is at most maxSize; e.g. with maxSize 8192
                                    // and mSize 9000 after insertion, removing a 1000-sized entry
                                    // not in use leaves 8000 and stops.
                                    while (true) {
                                        // A negative size, or a non-zero size with an empty map,
                                        // means the size accounting has gone wrong.
                                        if (memoryCache.mSize < 0
                                                || (memoryCache.m.isEmpty() && memoryCache.mSize != 0))
                                            throw new IllegalStateException(memoryCache.getClass().getName()
                                                    + ".sizeOf() is reporting inconsistent results!");
                                        if (memoryCache.mSize <= maxSize) {
                                            fits = true;
                                            break;
                                        }
                                        Map.Entry eldest = null;
                                        // Picks the first entry in the map's iteration order that
                                        // is neither the drawable just added nor in use.
                                        Iterator iterator = memoryCache.m.entrySet().iterator();
                                        while (iterator.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iterator.next();
                                            if (entry.getValue() != drawable
                                                    && !((CacheDrawable) entry.getValue()).isInUse()) {
                                                eldest = entry;
                                                break;
                                            }
                                        }
                                        // When every other entry is in use the loop stops with
                                        // fits false, leaving the cache over its limit and logging
                                        // a warning.
                                        if (eldest == null)
                                            break;
                                        // The evicted bitmap is kept as a soft reference in
                                        // recycledBitmaps; memoryCache must be a BitmapLruCache or
                                        // the cast throws.
                                        String evictedKey = (String) eldest.getKey();
                                        CacheDrawable evicted = (CacheDrawable) eldest.getValue();
                                        memoryCache.m.remove(evictedKey);
                                        memoryCache.sortedKeys.remove(evictedKey);
                                        memoryCache.mSize -= memoryCache.sizeOf(evictedKey, evicted);
                                        memoryCache.evictionCount++;
                                        ((BitmapLruCache) memoryCache).imageCache.recycledBitmaps
                                                .add(new SoftReference<>(evicted.getBitmap()));
                                    }
                                }
                                if (!fits)
                                    Log.w("cache", "Cache Size:" + memoryCache.mSize / 1024 + "M (max:"
                                            + maxSize / 1024 + "M)");
                            }
                            if (existing != null) {
                                cache.recycleBitmap(bm);
                                return existing;
                            }
                        }
                    }
                }

                // Either the hit from the lookup above, the newly decoded drawable, or null when a
                // check failed or decoding returned null.
                return drawable;
            }
            return null;
        }

        /**
         * Raises activeTaskCount for untracked tasks before queueing; executeTask calls the base
         * method directly, so a task is counted once.
         */
        @Override
        public BackgroundTask2<Void, Void, CacheDrawable> executeOnExecutor(Executor exec,
                                                                            Void... params) {
            synchronized (lock) {
                if (!trackLoading) {
                    activeTaskCount++;
                }
            }

            super.executeOnExecutor(exec, params);
            return this;
        }

        /**
         * Lowers the count only for untracked tasks that never began running, since doInBackground
         * lowers it otherwise, then wakes any thread waiting on lock.
         */
        @Override
        public void onCancelled(CacheDrawable d) {
            synchronized (lock) {
                if (!trackLoading && !started) {
                    activeTaskCount--;
                }
                lock.notifyAll();
            }
        }

        /**
         * A cancelled or paused task delivers null; the view is touched only if it is still bound
         * to this task.
         */
        @Override
        public void onPostExecute(CacheDrawable drawable) {
            if (isCancelled() || paused)
                drawable = null;

            final ImageView imageView = currentView();
            if (imageView != null)
                applyDrawable(imageView, drawable, true);
        }


        public BackgroundTask2<Void, Void, CacheDrawable> executeTask(Executor exec, Void... params) {
            synchronized (lock) {
                if (!trackLoading) {
                    activeTaskCount++;
                }
            }
            super.executeOnExecutor(exec, params);
            return this;
        }

        /**
         * Returns the view only while its drawable still links back to this task, so a rebound or
         * collected view yields null.
         */
        public ImageView currentView() {
            ImageView iv = viewRef.get();
            if (this == getLoadTask(iv))
                return iv;
            return null;
        }
    }
}
