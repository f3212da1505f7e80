/*
 * Shows bitmaps from cached drawables, keeps a count of how many views use each one, and can
 * animate a new bitmap in. setDrawableAnimated is the main entry point. It moves the in-use count
 * from the old CacheDrawable to the new one, picks a scale type from the bitmap's aspect ratio,
 * and shows the bitmap in a new BitmapDrawable. It then tells the registered callbacks what
 * changed. The count is released when the view is cleared with null, when it is detached (if
 * recycling is on), and when a recycled bitmap is found during draw.
 */
package com.zendezo.fourhead.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import app.ui.AttrIds;
import app.image.CacheDrawable;
import app.navdrawer.ImageAlphaListener;
import app.navdrawer.ImageBrightnessListener;
import app.navdrawer.ImageSaturationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image view that keeps track of the usage of cached drawables and can animate newly displayed
 * bitmaps, depending on its animation style
 */

public class ImageView extends AppCompatImageView {

    /**
     * Read once, right after construction. Because it is not updated later, the FIT_XY aspect
     * check keeps running even after this class has switched the view to CENTER_CROP.
     */
    public final android.widget.ImageView.ScaleType defaultScaleType;
    public AnimationStyle animationStyle = AnimationStyle.FULL;
    /**
     * When true, which is the default, detaching from the window releases currentDrawable.
     */
    public boolean recycleBitmapWhenDetached = true;
    /**
     * The cached drawable that this view counts as in use. The view itself shows a BitmapDrawable
     * wrapper around its bitmap, not this object.
     */
    public CacheDrawable currentDrawable;
    public ValueAnimator fadeAnimator, colorAnimator, tintAnimator;
    public ColorMatrix colorMatrix;

    public enum AnimationStyle { NONE, FULL }

    /**
     * This constructor does not read style attributes, so animationStyle keeps its default of
     * FULL.
     */
    public ImageView(Context context) {
        super(context, null);
        defaultScaleType = getScaleType();
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) readStyleAttributes(context, attrs);
        defaultScaleType = getScaleType();
    }

    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs);
        defaultScaleType = getScaleType();
    }

    /**
     * Notified at the end of each setDrawableAnimated call, after the new image has been set.
     */
    public final List<DrawableCallback> callbacks = new ArrayList<>();

    /**
     * Adds or removes one use of a drawable. A LayerDrawable is handled by applying the same
     * change to each of its layers. Null and any other drawable type are ignored, because
     * instanceof is false for them.
     */
    public static void setDrawableInUse(Drawable drawable, boolean isInUse) {
        if (drawable instanceof CacheDrawable) {
            CacheDrawable bitmapDrawable = (CacheDrawable)drawable;
            // The count is changed while holding the drawable's own lock, because several views
            // can share the same CacheDrawable.
            synchronized (bitmapDrawable) {
                if (isInUse) {
                    ++bitmapDrawable.refCount;
                    bitmapDrawable.loadedAt = System.currentTimeMillis();
                } else --bitmapDrawable.refCount;
            }
        } else if (drawable instanceof LayerDrawable) { // recurse
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            for (int z = 0, n = layerDrawable.getNumberOfLayers(); z < n; z++) {
                setDrawableInUse(layerDrawable.getDrawable(z), isInUse);
            }
        }
    }

    public final void cancelAnimations() {
        // Any exception from cancelling is swallowed. clearColorFilter removes any color effect
        // left over from an animation that stopped partway.
        try {
            if (fadeAnimator != null) fadeAnimator.cancel();
            if (colorAnimator != null) colorAnimator.cancel();
            if (tintAnimator != null) tintAnimator.cancel();
            clearColorFilter();
        } catch (Exception e) {

        }
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray xmlValues = context.obtainStyledAttributes(attrs, AttrIds.extraAttrIds);
        // Index 0 of AttrIds.extraAttrIds defaults to 1. Only -1 selects NONE; every other value
        // selects FULL.
        int animationStyle = 1;
        if (xmlValues != null) {
            animationStyle = xmlValues.getInt(0, 1);
            xmlValues.recycle();
        }
        this.animationStyle = animationStyle == -1 ? AnimationStyle.NONE : AnimationStyle.FULL;
    }

    public boolean hasBitmap() {
        return currentDrawable != null && currentDrawable.getBitmap() != null;
    }

    public void setDrawableAnimated(final CacheDrawable drawable, boolean allowAnimated) {
        // When the same drawable is set again, the counts are left alone and no animation runs.
        // The image is still shown again and the callbacks still fire.
        if (drawable == currentDrawable) {
            allowAnimated = false; // we're already displaying this object
        } else {
            setDrawableInUse(drawable, true);
            // The new drawable is counted before the old one is released. When drawable is null,
            // currentDrawable becomes null and the method goes to the cleared branch.
            setDrawableInUse(currentDrawable, false);
            currentDrawable = drawable;
        }
        // handle scaling type for our image-loading FIT_XY scale type
        if (currentDrawable != null) {
            // The ratio compared is height divided by width. The target size comes from the layout
            // params if they are set, otherwise from the measured size, otherwise the bitmap's own
            // ratio is used, which keeps FIT_XY.
            if (defaultScaleType == android.widget.ImageView.ScaleType.FIT_XY && currentDrawable.getBitmap().getWidth() > 0) {
                float actual = (float)currentDrawable.getBitmap().getHeight() / currentDrawable.getBitmap().getWidth();
                float desired;
                if (getLayoutParams().width > 0 && getLayoutParams().height > 0) {
                    desired = (float)getLayoutParams().height / getLayoutParams().width;
                } else if (getHeight() > 0 && getWidth() > 0) {
                    desired = (float)getHeight() / getWidth();
                } else {
                    desired = actual;
                }
                // Example: a bitmap 1000 wide and 500 tall gives 0.5. In a 300×300 slot the target
                // is 1.0; the difference of 0.5 is over 0.2, so CENTER_CROP is used. In a slot 300
                // wide and 180 tall the target is 0.6; the difference is 0.1, so FIT_XY is used.
                if (Math.abs(actual - desired) > 0.2) {
                    setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                } else {
                    setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                }
            }
            // The animated flag passed to the callbacks is this final value. It is false for a
            // repeated drawable or when the style is NONE.
            allowAnimated = allowAnimated && animationStyle != AnimationStyle.NONE;
            if (allowAnimated) {
                // This calls super.setImageDrawable directly, skipping this class's override, so
                // the override's cancelAnimations call does not cut the animation short.
                super.setImageDrawable(new BitmapDrawable(getResources(), drawable.getBitmap()));
                // Any running animators are cancelled, then new ones are built and started for
                // this drawable.
                cancelAnimations();
                fadeAnimator = null;
                if (fadeAnimator == null || colorAnimator == null || tintAnimator == null) {
                    // All three animators share one interpolator and run from 0 to 1. Each one
                    // drives an update listener that receives this view.
                    FastOutLinearInInterpolator cedingInterpolator = new FastOutLinearInInterpolator();
                    fadeAnimator = ObjectAnimator.ofFloat(0, 1);
                    fadeAnimator.setInterpolator(cedingInterpolator);
                    fadeAnimator.setDuration(2400);
                    fadeAnimator.addUpdateListener(new ImageSaturationListener(this));
                    fadeAnimator.addListener(new AnimatorListenerAdapter() {
                        // The fade animator runs longest at 2400 ms, against 600 and 900 for the
                        // other two. Its end therefore comes last, and that is when the color
                        // filter is cleared and the drawable redrawn.
                        @Override public void onAnimationEnd(Animator animation) {
                            clearColorFilter();
                            invalidateDrawable(drawable);
                        }
                    });
                    colorAnimator = ObjectAnimator.ofFloat(0, 1);
                    colorAnimator.setInterpolator(cedingInterpolator);
                    colorAnimator.setDuration(600);
                    colorAnimator.addUpdateListener(new ImageAlphaListener(this));
                    tintAnimator = ObjectAnimator.ofFloat(0, 1);
                    tintAnimator.setInterpolator(cedingInterpolator);
                    tintAnimator.setDuration(900);
                    tintAnimator.addUpdateListener(new ImageBrightnessListener(this));
                    // A new ColorMatrix is assigned before the animators start.
                    colorMatrix = new ColorMatrix();
                    colorAnimator.start();
                    tintAnimator.start();
                    fadeAnimator.start();
                }
            } else {
                super.setImageDrawable(new BitmapDrawable(getResources(), drawable.getBitmap()));
            }
            for (DrawableCallback callback : callbacks) {
                callback.onDrawableChanged(drawable, allowAnimated);
            }
        } else {
            // When no drawable is set, callbacks get onDrawableCleared with false.
            for (DrawableCallback callback : callbacks) {
                callback.onDrawableCleared(false);
            }
        }
    }

    public void setAnimationStyle(AnimationStyle animationStyle) {
        this.animationStyle = animationStyle;
    }

    /**
     * Every call cancels the running animations.
     */
    @Override public void setImageDrawable(Drawable drawable) {
        cancelAnimations();
        if (drawable == null) {
            // Null releases the counted drawable and forgets it.
            setDrawableInUse(currentDrawable, false);
            currentDrawable = null;
            super.setImageBitmap(null);
        } else {
            // A non-null drawable is shown as given. currentDrawable and its count are not
            // changed.
            super.setImageDrawable(drawable);
        }
    }

    public void setRecycleBitmapWhenDetached(boolean recycleBitmapWhenDetached) {
        this.recycleBitmapWhenDetached = recycleBitmapWhenDetached;
    }

    @Override public void onDetachedFromWindow() {
        // When recycling is off, the drawable stays counted while the view is detached and is
        // still there when it is attached again.
        if (recycleBitmapWhenDetached) {
            cancelAnimations();
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }

    @Override public void onDraw(Canvas canvas) {
        if (currentDrawable != null && currentDrawable.getBitmap() != null) {
            // Android throws when asked to draw a recycled bitmap. The view is cleared here so
            // super.onDraw does not draw that bitmap.
            if (currentDrawable.getBitmap().isRecycled()) {
                Log.e("ImageView", "Error reusing bitmap " + currentDrawable.cacheKey);
                setImageDrawable(null);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The methods are empty by default, so a subclass overrides only the events it needs.
     */
    public static class DrawableCallback {
        public void onDrawableChanged(CacheDrawable drawable, boolean allowAnimated) {}
        public void onDrawableCleared(boolean defaultDrawable) {}
    }

}
