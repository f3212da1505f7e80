/*
 * Orders File objects by last-modified time, oldest first; any other element type throws
 * ClassCastException.
 */
package app.adapter;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object left, Object right) {
        File f1 = (File) left;
        File f2 = (File) right;
        return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
    }
}
