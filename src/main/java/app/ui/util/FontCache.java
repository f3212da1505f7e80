/*
 * Loads typefaces from the assets' fonts folder and keeps each loaded one in a shared static map
 * keyed by file name. Later calls reuse it instead of reading the asset again.
 */
package app.ui.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public class FontCache {

    public static final SimpleArrayMap<String, Typeface> typefaces = new SimpleArrayMap<>();

    public static Typeface loadTypeface(Context context, String name) {
        // Locking the map makes the lookup and the insert one step, so two threads cannot both
        // load the same font.
        synchronized(typefaces) {
            // index of the key, negative when it is not cached yet
            boolean contains = typefaces.indexOfKey(name) >= 0;
            Typeface cachedTypeface = contains ? typefaces.getOrDefault(name, null) : null;
            if (!contains) {
                try {
                    cachedTypeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                    typefaces.put(name, cachedTypeface);
                } catch (RuntimeException e) {
                    // A failed load returns null and puts nothing in the map, so the next call for
                    // that name tries again.
                    return null;
                }
            }
            return cachedTypeface;
        }
    }
}
