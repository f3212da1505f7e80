/*
 * Orders Language objects alphabetically by name using String.compareTo, which is case-sensitive.
 */
package app.sort;

import com.zendezo.fourhead.library.model.Language;

import java.util.Comparator;

public class LanguageNameComparator implements Comparator {

    public LanguageNameComparator() {

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Language l = (Language) lhs;
        Language r = (Language) rhs;

        // If either name is null, the pair is reported as equal (0) instead of throwing.
        if (l.name != null && r.name != null) {
            return l.name.compareTo(r.name);
        }

        return 0;
    }
}
