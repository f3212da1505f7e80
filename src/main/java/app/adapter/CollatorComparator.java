package app.adapter;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares strings by the default locale's collator. A null string sorts after any other.
 */
public class CollatorComparator implements Comparator<String> {
    public final Collator collator = Collator.getInstance();

    @Override
    public int compare(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : 1;
        }
        if (rhs == null) {
            return -1;
        }
        return collator.compare(lhs, rhs);
    }
}
