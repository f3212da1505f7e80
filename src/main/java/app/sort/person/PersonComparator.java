/*
 * Orders Person objects by name, handing the name comparison to a CollatorComparator.
 */
package app.sort.person;

import com.zendezo.fourhead.library.model.Person;

import app.adapter.CollatorComparator;

import java.util.Comparator;

/** A {@link Comparator} that compares {@link Person}s by name */
public class PersonComparator implements Comparator {
    public final CollatorComparator delegate = new CollatorComparator();

    @Override public int compare(Object lhs, Object rhs) {
        // This is a raw Comparator, so an argument that is not a Person throws ClassCastException
        // here.
        Person lhs1 = (Person) lhs;
        Person rhs1 = (Person) rhs;
        return delegate.compare(lhs1.name, rhs1.name);
    }
}
