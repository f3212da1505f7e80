/*
 * Lets subclasses set an int property from animators: set unboxes the Integer and passes it to
 * setValue, so a null value throws.
 */
package app.ui.transition;

import android.util.Property;

public abstract class IntProperty<T> extends Property<T, Integer> {
    public IntProperty(String name) {
        super(Integer.class, name);
    }

    @Override
    public void set(T object, Integer value) {
        setValue(object, value);
    }

    public abstract void setValue(T object, int value);
}
