/*
 * Accepts files whose name, lowercased, starts with prefix; the prefix itself is not lowercased,
 * so one with uppercase letters never matches.
 */
package app.adapter;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilenameFilter(final String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().startsWith(prefix);
    }
}
