package app.ui;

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
}
