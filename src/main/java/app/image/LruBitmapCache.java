package app.image;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Access-ordered bitmap cache whose keys end with the image size, so that a cached
 * image of a fitting size can be found for a key prefix.
 */
public class LruBitmapCache<V extends CacheDrawable> {

	public final LinkedHashMap<String, V> m;
	public final SortedSet<String> sortedKeys;

	public final Object lock = new Object();
	public int mSize, putCount, evictionCount, maxSize;
	public int hitCount;
	public int missCount;

	public LruBitmapCache(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException("maxSize <= 0");
		}
		this.maxSize = size;
		// Access order makes every get move the entry to the end, so iteration runs least recently
		// used first.
		this.m = new LinkedHashMap<String, V>(0, 0.75f, true);
		// Keys are ordered ignoring case, so subSet ranges in findBestKey follow this order rather
		// than the map's.
		this.sortedKeys = new TreeSet<String>(new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return ((String)lhs).compareToIgnoreCase((String)rhs);
			}
		});
	}

	public final synchronized String toString() {
		int accesses = hitCount + missCount;
		// Integer percent, 0 with no accesses; 3 hits of 4 accesses gives 75.
		int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
		return String.format(Locale.US, "LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", new Object[]{maxSize, hitCount, missCount, hitPercent });
	}

	/**
	 * Returns the exact key for this size if it is cached. Otherwise looks among the keys
	 * of the same prefix and a size at least as large for one whose bitmap covers the
	 * requested size without being twice as large in both dimensions.
	 * If the width and height value are zero, the first similar key in the cache is returned.
	 * 
	 * @return  best match key if any, or null
	 */
	public final String findBestKey(String upKey, int width, int height){
		if (upKey.length()>0) {

			String key = keyFor(upKey, width, height);

			if (m.containsKey(key)) {
				return key;
			}

			// sizes are zero-padded digits, so "_9" bounds the keys of this prefix
			String suppKey = upKey+"_"+((char)0x39);
			synchronized (lock) {

				SortedSet<String> subset = sortedKeys.subSet(key, suppKey);
				if(!subset.isEmpty()) {

					// Starting at the exact-size key, only keys with a product at least as large
					// are visited.
					for(String subkey : subset) {
						V subSize =  m.get(subkey);

						if(	subSize.getBitmap().getWidth()  >=width &&
							subSize.getBitmap().getHeight() >=height &&
							(	subSize.getBitmap().getWidth()  <width*2 ||
							subSize.getBitmap().getHeight() <height*2
							)
							){
							return subkey;
						}

					}

					// With zero requested size, any size of this prefix serves, and the smallest
					// product comes first.
					if(width==0 && height == 0){
						return subset.first();
					}
				}
			}
		}
		return null;
	}

	public final String keyFor(String k, int width, int height) {
		//ensure any key is well sortable with the formated digit
		return k + String.format(Locale.ENGLISH, "_%010d", width*height);
	}

	public final int sizeOf(String key, V value) {

		// size in kilobytes, at least 1
		int memSize = value.getBitmap().getAllocationByteCount();
		// 4,000,000 bytes gives 3906; 500 bytes rounds down to 0 and is raised to 1, so every
		// entry counts toward the size.
		int result = memSize/1024;

		if(result==0)
			result = 1;

		if (result < 0) {
			throw new IllegalStateException("Negative size: " + key + "=" + value);
		}
		return result;
	}

}
