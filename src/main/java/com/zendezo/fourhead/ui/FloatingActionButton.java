/*
 * Adds getters and setters for the button's background color, image tint and image resource. Each
 * setter also stores its value in a field so the matching getter can return it.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

/**
 * Extends the FAB to make changing its background and image colors more convenient
 */

public class FloatingActionButton extends com.google.android.material.floatingactionbutton.FloatingActionButton {

    public int imageResourceId;
    /**
     * Stays null until one of the image color setters runs. After that it holds a resolved color
     * value, not a resource id.
     */
    public Integer imageColor;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Integer getBackgroundColor() {
        // Returns null when no background tint list is set. Otherwise it returns the list's
        // default color.
        return getBackgroundTintList() != null ? getBackgroundTintList().getDefaultColor() : null;
    }

    public Integer getImageColor() {
        return imageColor;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sends the color to the background tint list, which is where getBackgroundColor reads it
        // back from.
        setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setImageColor(int color) {
        imageColor = color;
        // The drawable is wrapped and mutated before the tint is applied, so the tint stays on
        // this button's copy and does not reach other users of the same drawable.
        setImageDrawable(androidx.core.graphics.drawable.DrawableCompat.wrap(getDrawable()).mutate());
        getDrawable().setTintList(ColorStateList.valueOf(color));
    }

    public void setImageColorRes(int color) {
        // Takes a color resource id and resolves it against this view's context.
        imageColor = androidx.core.content.ContextCompat.getColor(getContext(), color);
        setImageDrawable(androidx.core.graphics.drawable.DrawableCompat.wrap(getDrawable()).mutate());
        getDrawable().setTintList(ColorStateList.valueOf(imageColor));
    }

    @Override
    public void setImageResource(int resId) {
        // The id is saved first so getImageResourceId can report it. It stays 0 until this method
        // is called.
        imageResourceId = resId;
        super.setImageResource(resId);
    }

}
