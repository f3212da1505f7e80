package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;

/**
 * View properties for animators that View itself does not offer.
 */
public final class ViewProperties {

    /**
     * A view's background color; a view without a plain color background reads as transparent.
     */
    public static final Property<View, Integer> BACKGROUND_COLOR = new Property<View, Integer>(Integer.class, "backgroundColor") {
        @Override
        public Integer get(View view) {
            Drawable background = view.getBackground();
            return background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT;
        }

        @Override
        public void set(View view, Integer color) {
            view.setBackgroundColor(color);
        }
    };
}
