/*
 * A bitmap drawable tagged with its cache key, whose reference count and load time decide whether
 * eviction may take it.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class CacheDrawable extends BitmapDrawable {

    public final String cacheKey;

    public androidx.palette.graphics.Palette palette;
    public int refCount = 0;
    public long loadedAt = System.currentTimeMillis();

    public CacheDrawable(Resources res, Bitmap bitmap, String cacheKey) {
        super(res, bitmap);
        this.cacheKey = cacheKey;
    }

    /**
     * True while referenced or loaded within the last 1000 ms, unless its bitmap is recycled.
     */
    public synchronized boolean isInUse() {
        if (refCount > 0 || loadedAt > System.currentTimeMillis() - 1000)
            if (getBitmap().isRecycled())
                return false;
            else
                return true;
        else
            return false;
    }
}
