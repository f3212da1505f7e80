/*
 * Manages images in two places: an in-memory LRU cache of CacheDrawable values held by one shared
 * instance, and the imgs folder under the app's cache directory. Lookups, prefix clears and full
 * clears of the memory cache all hold cache.lock and work directly on its map, its sorted key set
 * and its running size. Bitmaps evicted by clearPrefix or passed to recycleBitmap go into a
 * soft-referenced pool that decoders draw from to reuse pixel memory. The static trimming methods
 * shrink the disk folder to a size preference by deleting files in a fixed order of prefixes,
 * ending with any file, until the running total fits.
 */
package app.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.app.Application;
import com.zendezo.fourhead.library.model.Movie;
import com.zendezo.fourhead.library.model.MovieCollection;
import com.zendezo.fourhead.library.model.Person;
import com.zendezo.fourhead.library.model.TvShow;

import api.couchpotato.MediaUtils;
import app.adapter.FileModifiedComparator;
import app.adapter.PrefKey;
import app.library.provider.LibraryCache;


import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache {
    /**
     * Set by the first getInstance call; clear() does nothing while it is still null.
     */
    public static ImageCache instance;
    /**
     * Stays null when the configuration disables caching; getBitmap, clearPrefix and clear check
     * for null and then skip the in-memory work.
     */
    public LruBitmapCache<CacheDrawable> memoryCache;
    /**
     * Pool of bitmaps whose pixel memory a later decode may reuse; soft references let the garbage
     * collector reclaim them, and the insertion-ordered set makes reuse scans meet older entries
     * first. Iterating a synchronized set needs the set's own lock, so adders take the same lock.
     */
    public final Set<SoftReference<Bitmap>> recycledBitmaps = Collections.synchronizedSet(new LinkedHashSet<SoftReference<Bitmap>>());

    /**
     * Tells whether a cached file belongs to none of the given ids. The id is the digit run right
     * after the prefix and before an underscore; for example, prefix movie_tmdb and name
     * movie_tmdb603_poster give 603, so the file is kept only if ids holds "603". Names the
     * pattern cannot match count as unused and are deleted by the callers, and find() accepts a
     * match anywhere in the name.
     */
    public static boolean isUnusedFile(File file, String prefix, Set<String> ids) {
        Pattern pattern = Pattern.compile(prefix + "([0-9]+)_.*");
        Matcher matcher = pattern.matcher(file.getName());

        if (matcher.find()) {
            String id = matcher.group(1);
            return !ids.contains(id);
        }

        return true;
    }

    public static void trimCache() {
        File dir = new File(Application.instance.getCacheDir(), "imgs");
        long fileSize = MediaUtils.getFolderSizeKb(dir);

        // maximum local storage space (Kb) to use before deleting cached files
        final String cacheMaxSize = MediaUtils.getStringPref(PrefKey.cache_max_size, MediaUtils.getFormattedString(R.string.pref_default_cache_max_size));
        // The preference is multiplied by 1024 to compare with folder sizes in KB, so 200 gives
        // 204800; a non-numeric value throws NumberFormatException out of trimCache.
        int maxSize = Integer.valueOf(cacheMaxSize) * 1024; // convert to KB

        // clean youtube videos
        fileSize = trimByPrefix(fileSize, maxSize, "youtube");

        // Each later pass runs only while the total is still over the limit and the library cache
        // is ready, because the ids to keep come from it. fileSize is never re-measured: it drops
        // by each deleted file's size as measured before deletion.
        if (fileSize > maxSize && LibraryCache.isReady()) {
            // build an hashset of tmdb ids for which we want to keep the images
            Set<String> ids = new HashSet<>();
            for (Person person : LibraryCache.getPersons().values()) {
                // Ids become strings so they compare equal to the digits that isUnusedFile
                // captures.
                ids.add(new StringBuilder("").append(person.id).toString());
            }

            // clean person images
            File[] files = MediaUtils.listFilesSortedByAge(new File(Application.instance.getCacheDir(), "imgs"), "person_tmdb_");
            if (files != null) {
                for (File file : files) {
                    // Files still referenced by the library are skipped; unused ones are deleted
                    // in the order listFilesSortedByAge returns, stopping once the total fits.
                    if (!isUnusedFile(file, "person_tmdb_", ids)) continue;
                    // Measured before deletion, since nothing is left to measure afterwards.
                    long fileKb = MediaUtils.getFolderSizeKb(file);
                    // recursively delete the folder content
                    MediaUtils.deleteRecursively(file);
                    String ignored = file.getName();
                    fileSize -= fileKb;
                    if (fileSize <= maxSize) break;
                }
            }
        }

        if (fileSize > maxSize && LibraryCache.isReady()) {
            // build an hashset of tmdb ids for which we want to keep the images
            Set<String> ids = new HashSet<>();
            // Same pass as for persons, but the kept ids are movie tmdbId values and the prefix is
            // movie_tmdb.
            for (Movie movie : LibraryCache.getMovies()) {
                ids.add(new StringBuilder("").append(movie.tmdbId).toString());
            }

            // clean movie images
            File[] files = MediaUtils.listFilesSortedByAge(new File(Application.instance.getCacheDir(), "imgs"), "movie_tmdb");
            if (files != null) {
                for (File file : files) {
                    if (!isUnusedFile(file, "movie_tmdb", ids)) continue;
                    long fileKb = MediaUtils.getFolderSizeKb(file);
                    // recursively delete the folder content
                    MediaUtils.deleteRecursively(file);
                    String ignored = file.getName();
                    fileSize -= fileKb;
                    if (fileSize <= maxSize) break;
                }
            }
        }

        if (fileSize > maxSize && LibraryCache.isReady()) {
            // build an hashset of tmdb ids for which we want to keep the images
            Set<String> ids = new HashSet<>();
            // Collections are matched by their id under the tmdbcoll prefix.
            for (MovieCollection collection : LibraryCache.getMovieCollections().values()) {
                ids.add(new StringBuilder("").append(collection.id).toString());
            }

            // clean collection images
            File[] files = MediaUtils.listFilesSortedByAge(new File(Application.instance.getCacheDir(), "imgs"), "tmdbcoll");
            if (files != null) {
                for (File file : files) {
                    if (!isUnusedFile(file, "tmdbcoll", ids)) continue;
                    long fileKb = MediaUtils.getFolderSizeKb(file);
                    // recursively delete the folder content
                    MediaUtils.deleteRecursively(file);
                    String ignored = file.getName();
                    fileSize -= fileKb;
                    if (fileSize <= maxSize) break;
                }
            }
        }

        if (fileSize > maxSize && LibraryCache.isReady()) {
            // build an hashset of tmdb ids for which we want to keep the images
            Set<String> ids = new HashSet<>();
            // TV shows are matched by tmdbId under the tv_tmdb prefix.
            for (TvShow tvShow : LibraryCache.getTvShows()) {
                ids.add(new StringBuilder("").append(tvShow.tmdbId).toString());
            }

            // clean tvshow images
            File[] files = MediaUtils.listFilesSortedByAge(new File(Application.instance.getCacheDir(), "imgs"), "tv_tmdb");
            if (files != null) {
                for (File file : files) {
                    if (!isUnusedFile(file, "tv_tmdb", ids)) continue;
                    long fileKb = MediaUtils.getFolderSizeKb(file);
                    // recursively delete the folder content
                    MediaUtils.deleteRecursively(file);
                    String ignored = file.getName();
                    fileSize -= fileKb;
                    if (fileSize <= maxSize) break;
                }
            }
        }

        // This pass deletes person files whether or not the library still uses them.
        fileSize = trimByPrefix(fileSize, maxSize, "person_tmdb_");

        if (fileSize > maxSize) {
            try {
                // Last fallback: any entry in the folder is deleted, in FileModifiedComparator
                // order, until the total fits; any exception is logged and ends the pass.
                File[] files = dir.listFiles();
                if (files != null) {
                    Arrays.sort(files, new FileModifiedComparator());
                }
                if (files != null) {
                    for (File file : files) {
                        long fileKb = MediaUtils.getFolderSizeKb(file);
                        // recursively delete the folder content
                        MediaUtils.deleteRecursively(file);
                        String ignored = file.getName();
                        fileSize -= fileKb;
                        if (fileSize <= maxSize) break;
                    }
                }
            } catch (Exception e) {
                Log.e("ImageCache", "Error cleaning image cache", e);
            }
        }
    }

    /**
     * Deletes files with the given prefix in listFilesSortedByAge order until the running total is
     * at or under maxSize, then returns the new total. It returns the total unchanged when it is
     * already within the limit or the library cache is not ready, even for prefixes such as
     * youtube. Example: with a total of 210000, a limit of 204800 and files of 3000 and 4000 KB,
     * both files are deleted and 203000 is returned.
     */
    public static long trimByPrefix(long fileSize, int maxSize, String prefix) {
        if (fileSize <= maxSize || !LibraryCache.isReady()) return fileSize;
        File[] files = MediaUtils.listFilesSortedByAge(new File(Application.instance.getCacheDir(), "imgs"), prefix);
        if (files != null) {
            for (File file : files) {
                long fileKb = MediaUtils.getFolderSizeKb(file);
                // recursively delete the folder content
                MediaUtils.deleteRecursively(file);
                String ignored = file.getName();
                fileSize -= fileKb;
                if (fileSize <= maxSize) break;
            }
        }
        return fileSize;
    }

    /**
     * Hands the imgs folder to deleteRecursively; nothing happens when it is not a directory.
     */
    public static void clearImageDir() {
        // get the local storage path
        File dir = new File(Application.instance.getCacheDir(), "imgs");

        // remove previous artwork files
        if (dir.isDirectory()) {
            // recursively delete the folder content
            MediaUtils.deleteRecursively(dir);
        }
    }

    /**
     * The memory cache is built only when enabled, with maxSize passed on unchanged.
     */
    public ImageCache(CacheConfig cacheConfig) {
        if (cacheConfig.enabled) {
            int maxSize = cacheConfig.maxSize;
            memoryCache = new BitmapLruCache(this, maxSize);
        }
    }

    /**
     * Each call computes a size of 35% of the maximum heap in KB, but only the first call uses it;
     * later calls return the existing instance. Example: a 268435456-byte heap is 262144 KB, and
     * 0.35 of that is 91750.4, which rounds to 91750.
     */
    public static ImageCache getInstance() {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.enabled = true;
        cacheConfig.maxSize = Math.round(0.35f * Runtime.getRuntime().maxMemory() / 1024.0f);
        if (instance == null) {
            instance = new ImageCache(cacheConfig);
        }
        return instance;
    }

    /**
     * clearPrefix drops memory entries and disk files under pic; the loop below then deletes any
     * remaining file whose lowercased name starts with pic_.
     */
    public void clearPicCache() {
        clearPrefix("pic");
        File dir = new File(Application.instance.getCacheDir(), "imgs");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.toLowerCase().startsWith("pic_");
            }
        });

        if (files != null) {
            for (File file : files) {
                // A failed delete is ignored and the file stays on disk.
                if (file.delete()) {
                    String ignored = file.getName();
                }
            }
        }
    }

    /**
     * Looks up the entry under the key that keyFor builds from key, ratio and minHeight, and
     * counts a hit or a miss under the cache lock. Returns null when the memory cache is disabled
     * or holds no entry; a null key throws NullPointerException only when the cache exists.
     */
    public CacheDrawable getBitmap(String key, int ratio, int minHeight) {
        LruBitmapCache<CacheDrawable> cache = memoryCache;
        CacheDrawable result = null;
        if (cache != null) {
            Objects.requireNonNull(key, "key == null");
            synchronized (cache.lock) {
                CacheDrawable value = cache.m.get(cache.keyFor(key, ratio, minHeight));
                if (value != null) {
                    cache.hitCount++;
                    result = value;
                } else {
                    cache.missCount++;
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Queues a bitmap for reuse by later decodes; the referent may be collected before use, and
     * reuseBitmap drops such cleared entries.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (recycledBitmaps != null) {
            SoftReference<Bitmap> ref = new SoftReference<>(bitmap);
            synchronized (recycledBitmaps) {
                recycledBitmaps.add(ref);
            }
        }
    }

    /**
     * Removes in-memory entries whose keys fall from prefix_ up to but not including prefix_Z in
     * sortedKeys order (pic gives pic_ to pic_Z), then deletes disk files whose lowercased name
     * starts with the prefix.
     */
    public void clearPrefix(String prefix) {
        LruBitmapCache<CacheDrawable> cache = memoryCache;
        if (cache != null) {
            Objects.requireNonNull(prefix, "key == null");
            String start = prefix + "_";
            String end = prefix + "_Z";
            synchronized (cache.lock) {
                // remove every in-memory entry whose key starts with the prefix
                ArrayList<String> keys = new ArrayList<>(cache.sortedKeys.subSet(start, end));
                cache.sortedKeys.removeAll(keys);
                for (String key : keys) {
                    CacheDrawable value = cache.m.remove(key);
                    if (value != null) {
                        // Subtracting each removed value's size keeps mSize equal to the stored
                        // total, and the bitmap goes to the recycle pool instead of being
                        // discarded.
                        cache.mSize -= cache.sizeOf(key, value);
                        ((BitmapLruCache) cache).imageCache.recycledBitmaps.add(new SoftReference<>(value.getBitmap()));
                    }
                }
            }
        }

        File dir = new File(Application.instance.getCacheDir(), "imgs");
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.toLowerCase().startsWith(prefix);
                }
            });
            if (files != null) {
                for (File file : files) {
                    if (file.delete()) {
                        String ignored = file.getName();
                    }
                }
            }
        }
    }

    /**
     * Defaults to an enabled cache of 5120; getInstance replaces maxSize with a heap-based value.
     */
    public static class CacheConfig {
        public int maxSize = 5120;
        public boolean enabled = true;
    }

    /**
     * Empties the shared memory cache and resets its size to zero under its lock; disk files and
     * the recycle pool stay untouched.
     */
    public static void clear() {
        LruBitmapCache<CacheDrawable> cache = instance != null ? instance.memoryCache : null;
        if (cache != null) {
            synchronized (cache.lock) {
                cache.m.clear();
                cache.sortedKeys.clear();
                cache.mSize = 0;
            }
        }
    }
}
