/*
 * An LRU cache of CacheDrawable values that keeps a link to its ImageCache, so recycled bitmaps
 * can be reached.
 */
package app.image;

public class BitmapLruCache extends LruBitmapCache<CacheDrawable> {
    public final ImageCache imageCache;

    public BitmapLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        imageCache = cache;
    }
}
