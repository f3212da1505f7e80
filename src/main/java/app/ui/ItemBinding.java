package app.ui;

import androidx.palette.graphics.Palette;

import com.zendezo.fourhead.R;

import app.image.CacheDrawable;

// Listener holding a player bar poster listener and a cached image.
public final class ItemBinding implements androidx.palette.graphics.Palette.PaletteAsyncListener {

	public final PlayerBarPosterListener owner;
	public final CacheDrawable model;

	/**
	 * Only stores both references; it adds no behaviour of its own.
	 */
	public ItemBinding(PlayerBarPosterListener m, CacheDrawable cacheDrawable) {
		owner = m;
		model = cacheDrawable;
	}

	/**
	 * Keeps the palette on the drawable and tints the player with its light vibrant color, the
	 * accent color when it has none.
	 */
	@Override
	public void onGenerated(Palette palette) {
		model.palette = palette;
		MainActivity2 activity = owner.activity;
		activity.accentColor = palette.getLightVibrantColor(activity.getResources().getColor(R.color.appColorAccent));
		activity.applyTint();
	}
}
