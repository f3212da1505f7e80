/*
 * Loads a person's image by id and profile path. Both ways this view can be cleared end with the
 * person placeholder instead of an empty image. Set the fields before calling refresh.
 */
package com.zendezo.fourhead.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zendezo.fourhead.R;

import app.image.AppImageFetcher;
import app.image.ArtworkType;
import app.navdrawer.BaseImageView;

/**
 * Loads a person's image by id and profile path, showing a placeholder drawable when there is
 * no image
 */

public class LoadingImageViewPerson extends BaseImageView {

    public int personId;
    public String profilePath;
    public AppImageFetcher imageLoader;
    public ArtworkType imageType;

    public LoadingImageViewPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When a drawable is cleared, the callback puts the placeholder icon back.
        callbacks.add(new DrawableCallback() {
            @Override public void onDrawableCleared(boolean defaultDrawable) {
                Drawable drawable = getContext().getDrawable(R.drawable.ic_media_person);
                setImageDrawable(drawable);
            }
        });
    }

    @Override public void refresh() {
        // Passes this view to the loader together with the id, the path and the image type.
        imageLoader.loadPerson(personId, profilePath, this, imageType);
    }

    @Override public void setImageDrawable(Drawable drawable) {
        // Null is replaced with the placeholder, so the superclass never gets null through this
        // method.
        if (drawable == null) drawable = getContext().getDrawable(R.drawable.ic_media_person);
        super.setImageDrawable(drawable);
    }

}
