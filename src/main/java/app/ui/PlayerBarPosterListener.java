/*
 * Mirrors the artwork of the current item onto the player bar. Each new drawable is cropped into a
 * small bitmap for the bar's poster view. The activity's accent colour comes from the drawable's
 * palette, which is generated in the background when missing, and is then applied as the tint.
 * Clearing the image empties the poster and restores the default accent.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.ui.ImageView;

import app.image.CacheDrawable;
import app.image.ImageCache;
import app.image.ScaleMode;
import api.couchpotato.MediaUtils;

public class PlayerBarPosterListener extends ImageView.DrawableCallback
{
	public final MainActivity2 activity;
	public CacheDrawable currentItem;
	
	
	public PlayerBarPosterListener(MainActivity2 activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onDrawableChanged(CacheDrawable drawable, boolean immediate)
	{
		// The same drawable again does nothing. currentItem is updated at the end, so a second
		// clear in a row also returns here.
		if (currentItem == drawable) {
			return;
		}
		
		// The previous cropped bitmap is handed back to the cache before a new one replaces it.
		if (activity.currentBitmap != null) {
			final ImageCache cache = activity.imageFetcher.cache;
			if (cache != null) {
				cache.recycleBitmap(activity.currentBitmap);
			}
			
			activity.currentBitmap = null;
		}
		
		if (drawable == null  ||  drawable.getBitmap() == null) {
			activity.posterView.setImageDrawable(null);
			activity.accentColor = activity.getResources().getColor(R.color.appColorAccent);
			
			activity.applyTint();
		}
		else {
			final Bitmap bitmap = drawable.getBitmap();
			int tint;
			
			final Palette palette = drawable.palette;
			if (palette != null) {
				final int defaultTint = activity.getResources().getColor(R.color.appColorAccent);
				tint = palette.getLightVibrantColor(defaultTint);
				activity.accentColor = tint;
				activity.applyTint();
			}
			else {
				// Generate the palette in the background; the listener applies the tint when done
				final ItemBinding listener = new ItemBinding(this, drawable);
				new Palette.Builder(bitmap).generate(listener);
			}
			
			final Resources resources = activity.getResources();
			final int maxWidth = bitmap.getWidth();
			final int maxHeight = bitmap.getHeight();
			final int vsize = resources.getDimensionPixelSize(R.dimen.playerbar_icon_width);
			// The width keeps the source aspect ratio at the bar's icon height, e.g. a 500 × 750
			// bitmap with a 60 px icon gives 500 * 60 / 750 = 40 px.
			final int hsize = maxWidth * vsize / maxHeight;
			
			activity.currentBitmap = MediaUtils.cropBitmap(bitmap, hsize, vsize, ScaleMode.FIT);
			final String cacheId = "playerPannnelPosterBitmap";
			final CacheDrawable cacheDrawable = new CacheDrawable(activity.getResources(), activity.currentBitmap, cacheId);
			activity.posterView.setDrawableAnimated(cacheDrawable, true);
		}
		
		currentItem = drawable;
	}
	
	
	
	@Override
	public void onDrawableCleared(boolean immediate)
	{
		onDrawableChanged(null, immediate);
	}
}
