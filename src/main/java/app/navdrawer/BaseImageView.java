/*
 * Abstract image view whose subclasses must implement refresh(); both constructors pass the
 * context, attributes and style straight to the parent view.
 */
package app.navdrawer;

import android.content.Context;
import android.util.AttributeSet;

import com.zendezo.fourhead.ui.ImageView;

public abstract class BaseImageView extends ImageView {
        public BaseImageView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public BaseImageView(Context context, AttributeSet attributeSet, int defStyle) {
            super(context, attributeSet, defStyle);
        }

        public abstract void refresh();
    }
