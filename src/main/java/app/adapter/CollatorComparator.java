package app.adapter;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares strings in the order of the current locale rather than raw string order. Both strings
 * must be non-null.
 */
public class CollatorComparator implements Comparator<String> {

    public final Collator collator = Collator.getInstance();

    @Override
    public int compare(String lhs, String rhs) {
        return collator.compare(lhs, rhs);
    }
}
